/*
 * Intro step that asks for background location. Allow requests ACCESS_BACKGROUND_LOCATION through
 * checkPermissions, and each value the returned LiveData emits moves on to the battery
 * optimization step. Later reaches that same step without asking, so the flow continues whatever
 * the user chooses. Back pops this step off the navigation stack.
 */
package find.my.device.presentation.ui.intro;

import android.Manifest;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import find.my.device.R;
import find.my.device.presentation.ui._base.BaseFragment;

import java.util.List;

public class LocationBackgroundStepFragment extends BaseFragment {
    public static final String TAG = LocationStepFragment.class.getName();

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
        mView = inflater.inflate(R.layout.fragment_location_background_step, container, false);
        initViews();
        return mView;
    }

    private void initViews() {
        mPermissionPreview = mView.findViewById(R.id.fragment_location_background_step_permission_preview);
        mPermissionPreview.fill(
                R.drawable.ic_location_marker_filled,
                R.string.fragment_location_background_step_permission_title,
                R.string.fragment_location_background_step_permission_accent,
                R.string.fragment_location_background_step_permission_secondary
        );

        mBackImageView = mView.findViewById(R.id.fragment_location_background_step_back_image_view);
        mBackImageView.setOnClickListener(this::handleBackClick);

        mAllowButton = mView.findViewById(R.id.fragment_location_background_step_permissions_allow_button);
        mAllowButton.setOnClickListener(this::handleAllowClick);

        mLaterButton = mView.findViewById(R.id.fragment_location_background_step_later_button);
        mLaterButton.setOnClickListener(this::handleLaterClick);
    }

    public void handleBackClick(View view) {
        getNavigation().popBackStack();
    }

    public void handleAllowClick(View view) {
        // Requested on its own; recent Android versions will not grant background location when it
        // is asked for together with the foreground location permissions.
        checkPermissions(
                Manifest.permission.ACCESS_BACKGROUND_LOCATION
        ).observe(getViewLifecycleOwner(), this::onPermissionsGranted);
    }

    public void handleLaterClick(View view) {
        // Same destination as after a permission answer, so skipping only leaves the permission
        // unrequested.
        getNavigation().navigate(R.id.action_fragment_location_background_step_to_fragment_battery_optimization_step, null, null);
    }

    /**
     * The emitted list is not inspected; whatever it holds, the flow goes on to the battery step.
     */
    private void onPermissionsGranted(List permissions) {
        getNavigation().navigate(R.id.action_fragment_location_background_step_to_fragment_battery_optimization_step, null, null);
    }
}
