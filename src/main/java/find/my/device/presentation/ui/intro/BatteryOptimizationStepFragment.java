/*
 * Intro step that asks for the app to be exempt from battery optimization. Allow disables its
 * button and, on API 23 and above, checks PowerManager. If the app is not yet exempt, it launches
 * the system request through startForResult and continues whatever the answer. Otherwise it
 * continues at once. Later skips the check. completeIntro re-enables the button and routes either
 * to a manufacturer-specific battery step or, after logging intro_completed, to the auth screen.
 */
package find.my.device.presentation.ui.intro;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.activity.result.ActivityResult;

import find.my.device.R;
import find.my.device.presentation.ui._base.BaseFragment;

import analytics.Analytics;

public class BatteryOptimizationStepFragment extends BaseFragment {
    public static final String TAG = BatteryOptimizationStepFragment.class.getName();

    private View mView;

    private ImageView mBackImageView;
    private Button mAllowButton, mLaterButton;
    private PermissionPreview mPermissionPreview;

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_battery_optimization_step, container, false);
        initViews();
        return mView;
    }

    private void initViews() {
        mPermissionPreview = mView.findViewById(R.id.fragment_battery_optimization_step_permission_preview);
        mPermissionPreview.fill(
                R.drawable.ic_battery_high,
                R.string.fragment_battery_optimization_step_permission_title,
                R.string.fragment_battery_optimization_step_permission_accent,
                R.string.fragment_battery_optimization_step_permission_secondary
        );

        mBackImageView = mView.findViewById(R.id.fragment_battery_optimization_step_back_image_view);
        mBackImageView.setOnClickListener(this::handleBackClick);

        mAllowButton = mView.findViewById(R.id.fragment_battery_optimization_step_allow_button);
        mAllowButton.setOnClickListener(this::handleAllowClick);

        mLaterButton = mView.findViewById(R.id.fragment_battery_optimization_step_later_button);
        mLaterButton.setOnClickListener(this::handleLaterClick);
    }

    public void handleBackClick(View view) {
        getNavigation().popBackStack();
    }

    public void handleAllowClick(View view) {
        // Disabled so repeated taps cannot launch the system request twice; completeIntro turns it
        // back on on every path.
        mAllowButton.setEnabled(false);
        checkBatteryOptimization();
    }

    public void handleLaterClick(View view) {
        completeIntro();
    }

    private void checkBatteryOptimization() {
        // isIgnoringBatteryOptimizations and the request action exist only from API 23, so older
        // devices go straight to completeIntro.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Intent intent = new Intent();
            PowerManager pm = (PowerManager) getContext().getSystemService(Context.POWER_SERVICE);
            if (!pm.isIgnoringBatteryOptimizations(getContext().getPackageName())) {
                intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                // The request action needs a package: URI naming this app, built here from the
                // context's package name.
                intent.setData(Uri.parse("package:" + getContext().getPackageName()));
                // The result is not inspected, so the intro moves on whether the user allowed or
                // denied the exemption.
                startForResult(intent).observe(getViewLifecycleOwner(), this::onBatteryResult);
            } else {
                completeIntro();
            }
        } else {
            completeIntro();
        }
    }

    private void completeIntro() {
        // Re-enabled so the button works again if the user comes back to this step.
        mAllowButton.setEnabled(true);
        // The manufacturer string is lowercased before the substring check, so differences in case
        // still match; that branch leads to the extra battery step and does not log
        // intro_completed here.
        if (Build.MANUFACTURER.toLowerCase().contains("samsung")) {
            getNavigation().navigate(R.id.action_fragment_battery_optimization_step_to_fragment_samsung_battery_step, null, null);
        } else {
            Analytics.logEvent("intro_completed");
            getNavigation().navigate(R.id.action_fragment_battery_optimization_step_to_fragment_auth, null, null);
        }
    }

    private void onBatteryResult(ActivityResult activityResult) {
        completeIntro();
    }
}
