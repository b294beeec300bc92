/*
 * Shows the privacy-policy step of the intro: the view is inflated, an analytics event for an
 * unauthorized launch is logged, and the continue button stays disabled until the consent checkbox
 * is ticked. Continuing moves to a location-permission step chosen by the Android version.
 */
package find.my.device.presentation.ui.intro;

import analytics.Analytics;

import android.os.Build;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import find.my.device.R;
import find.my.device.presentation.ui._base.BaseFragment;

// melakukan perizinan policy
public class PrivacyPolicyStepFragment extends BaseFragment {

    public static final String TAG = PrivacyPolicyStepFragment.class.getName();

    private View mView;

    private Button mContinueButton;
    private TextView mDescriptionTextView;

    private CheckBox mCheckBox;

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_privacy_policy_step, container, false);

        initViews();

        return mView;
    }

    private void initViews(){
        Analytics.setUserId(null);
        // Runs from onCreateView, so every recreation of this view, such as returning to this
        // step, logs the event again.
        Analytics.logEvent("launch_app_unauthorized");

        mDescriptionTextView = mView.findViewById(R.id.fragment_privacy_policy_step_description_text_view);
        // Without LinkMovementMethod, link spans in the description text would not respond to
        // taps.
        mDescriptionTextView.setMovementMethod(LinkMovementMethod.getInstance());
        mContinueButton = mView.findViewById(R.id.fragment_privacy_policy_step_continue_button);
        mContinueButton.setOnClickListener(this::onContinueClick);

        mCheckBox = mView.findViewById(R.id.fragment_privacy_policy_step_check_box);

        // Mirrors the checkbox onto the button, so unticking disables it again.
        mCheckBox.setOnCheckedChangeListener((checkbox, isChecked) -> {
            mContinueButton.setEnabled(isChecked);
        });

        mContinueButton.setEnabled(false);
    }

    public void onContinueClick(View view) {
        // Android 10 (Q) and later go to the foreground location step; older versions use the
        // single location step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            getNavigation().navigate(R.id.action_fragment_privacy_policy_step_to_fragment_location_foreground_step, null, null);
        } else {
            getNavigation().navigate(R.id.action_fragment_privacy_policy_step_to_fragment_location_step, null, null);
        }
    }
}
