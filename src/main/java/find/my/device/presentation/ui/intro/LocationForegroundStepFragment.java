/*
 * Intro step that asks for foreground location. Allow requests coarse and fine location together
 * through checkPermissions, and each emitted answer moves on to the background location step.
 * Later goes to the same step without asking. Back pops this step off the navigation stack.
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

public class LocationForegroundStepFragment extends BaseFragment {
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
        mView = inflater.inflate(R.layout.fragment_location_foreground_step, container, false);
        initViews();
        return mView;
    }

    private void initViews() {
        mPermissionPreview = mView.findViewById(R.id.fragment_location_foreground_step_permission_preview);
        mPermissionPreview.fill(
                R.drawable.ic_location_marker_filled,
                R.string.fragment_location_foreground_step_permission_title,
                R.string.fragment_location_foreground_step_permission_accent,
                R.string.fragment_location_foreground_step_permission_secondary
        );

        mBackImageView = mView.findViewById(R.id.fragment_location_foreground_step_back_image_view);
        mBackImageView.setOnClickListener(this::handleBackClick);

        mAllowButton = mView.findViewById(R.id.fragment_location_foreground_step_permissions_allow_button);
        mAllowButton.setOnClickListener(this::handleAllowClick);

        mLaterButton = mView.findViewById(R.id.fragment_location_foreground_step_later_button);
        mLaterButton.setOnClickListener(this::handleLaterClick);
    }

    public void handleBackClick(View view) {
        getNavigation().popBackStack();
    }

    public void handleAllowClick(View view) {
        // Coarse and fine are requested in a single call, so the user sees one system prompt
        // covering both.
        checkPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
        ).observe(getViewLifecycleOwner(), this::onPermissionsGranted);
    }

    public void handleLaterClick(View view) {
        // Skipping still leads to the background step, where background location is asked for
        // next.
        getNavigation().navigate(R.id.action_fragment_location_foreground_step_to_fragment_location_background_step, null, null);
    }

    /**
     * The list is not inspected, so the next step follows whether or not both permissions were
     * granted.
     */
    private void onPermissionsGranted(List permissions) {
        getNavigation().navigate(R.id.action_fragment_location_foreground_step_to_fragment_location_background_step, null, null);
    }
}
