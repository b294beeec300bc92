/*
 * Asks the user to exempt the app from the vendor's battery optimization and then ends the intro.
 * The add button tries three explicit battery-settings components in turn, falling back to the
 * next when one is not installed; the later button skips this. Every path from either button ends
 * in completeIntro, which logs the completion event and navigates to the auth screen, while back
 * pops the navigation stack.
 */
package find.my.device.presentation.ui.intro;

import analytics.Analytics;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import find.my.device.R;
import find.my.device.presentation.ui._base.BaseFragment;

// melakukan perizinan exception battery samsung
public class SamsungBatteryStepFragment extends BaseFragment {

    public static final String TAG = SamsungBatteryStepFragment.class.getName();

    private View mView;

    private ImageView mBackImageView;
    private Button mAddButton;
    private Button mLaterButton;

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_samsung_battery_step, container, false);

        initViews();

        return mView;
    }
    /**
     * Called once per add or later tap; after a successful launch, the navigation to auth happens
     * behind the opened settings screen.
     */
    private void completeIntro() {
        Analytics.logEvent("intro_completed");
        getNavigation().navigate(R.id.action_fragment_samsung_battery_step_to_fragment_auth, null, null);
    }

    private void checkSamsungBatteryOptimization() {
        Intent settingsIntent = new Intent("android.intent.action.MAIN");
        settingsIntent.setClassName(
                "com.samsung.android.lool",
                "com.samsung.android.sm.ui.battery.BatteryActivity"
        );
        settingsIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // An explicit component with FLAG_ACTIVITY_NEW_TASK opens the settings activity in its own
        // task.
        settingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(settingsIntent);
            // Reached only if startActivity did not throw, so a missing activity falls through to
            // the next candidate instead of completing twice.
            completeIntro();
        } catch (ActivityNotFoundException e) {
            // Second candidate: same class name under a different package.
            settingsIntent = new Intent("android.intent.action.MAIN");
            settingsIntent.setClassName(
                    "com.samsung.android.sm",
                    "com.samsung.android.sm.ui.battery.BatteryActivity"
            );
            settingsIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            settingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                startActivity(settingsIntent);
                completeIntro();
            } catch (ActivityNotFoundException ex){
                // Third candidate: the first package with a different class path.
                settingsIntent = new Intent("android.intent.action.MAIN");
                settingsIntent.setClassName(
                        "com.samsung.android.lool",
                        "com.samsung.android.sm.battery.ui.BatteryActivity"
                );
                settingsIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                settingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivity(settingsIntent);
                } catch (ActivityNotFoundException exe){
                    exe.printStackTrace();
                } finally {
                    // In finally, so the intro completes even when none of the three activities
                    // exists and the error is only printed.
                    completeIntro();
                }
            }
        }
    }
    public void onBackClick(View view) {
        getNavigation().navigateUp();
    }

    public void onLaterClick(View view) {
        completeIntro();
    }

    public void onAddClick(View view) {
        checkSamsungBatteryOptimization();
    }

    /**
     * Must run after mView is inflated, since the buttons are looked up in it.
     */
    private void initViews() {
        mBackImageView = mView.findViewById(R.id.fragment_samsung_battery_step_back_image_view);
        mBackImageView.setOnClickListener(this::onBackClick);
        mAddButton = mView.findViewById(R.id.fragment_samsung_battery_step_add_button);
        mAddButton.setOnClickListener(this::onAddClick);
        mLaterButton = mView.findViewById(R.id.fragment_samsung_battery_step_later_button);
        mLaterButton.setOnClickListener(this::onLaterClick);
    }
}
