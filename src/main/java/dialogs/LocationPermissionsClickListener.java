/*
 * Dispatches clicks to a Fragment by kind. For kind 0, the allow button of
 * LocationPermissionsDialog, it requests coarse and fine location through
 * MapFragment.checkPermissions and observes the result with a ConsumerDispatcher. Kinds 1 and 2
 * and every other value forward to fragment handlers.
 */
package dialogs;

import android.Manifest;
import android.view.View;

import androidx.fragment.app.Fragment;

import find.my.device.presentation.ui.login_method.LoginMethodFragment;
import find.my.device.presentation.ui.map.MapFragment;
import find.my.device.presentation.ui.notifications.NotificationsFragment;
import find.my.device.presentation.ui.profile_tracking_settings.ProfileTrackingSettingsFragment;
import app.wiring.ConsumerDispatcher;

/**
 * Forwards a click to the dialog or fragment handler selected by {@code kind}.
 */
public final class LocationPermissionsClickListener implements View.OnClickListener {

    public final int kind;
    public final Fragment fragment;

    public LocationPermissionsClickListener(final Fragment fragment, final int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View v) {
        switch (kind) {
            case 0:
                // The dialog's callback must be a MapFragment.LocationPermissionsCallback. Its
                // outer field gives the map fragment, and its dialog field is handed on to the
                // result handler.
                final MapFragment.LocationPermissionsCallback callback = (MapFragment.LocationPermissionsCallback) ((LocationPermissionsDialog) fragment).callback;
                final MapFragment mapFragment = callback.outer;
                // The result is observed on the map fragment's view lifecycle rather than on this
                // dialog's. getViewLifecycleOwner throws if the map fragment has no view at that
                // moment.
                mapFragment.checkPermissions(new String[]{
                                Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.ACCESS_FINE_LOCATION})
                        .observe(mapFragment.getViewLifecycleOwner(), new ConsumerDispatcher(2, mapFragment, callback.dialog));
                break;
            case 1:
                ((LoginMethodFragment) fragment).openAuthScreen(v);
                break;
            case 2:
                ((NotificationsFragment) fragment).onAddFriendClick(v);
                break;
            // Catches kind 3 and every other unlisted value.
            default:
                ((ProfileTrackingSettingsFragment) fragment).handleAddFriendClick(v);
                break;
        }
    }
}
