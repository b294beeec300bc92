/*
 * Handles the enable button of GpsDisabledDialog for kind 0. Every other kind calls
 * handleBackClick on a ProfileTrackingSettingsFragment.
 */
package dialogs;

import android.view.View;

import androidx.fragment.app.Fragment;

import find.my.device.presentation.ui.map.MapFragment;
import find.my.device.presentation.ui.profile_tracking_settings.ProfileTrackingSettingsFragment;
import gps.GpsDisabledCallback;

/**
 * Forwards a click to the GPS dialog or fragment handler selected by {@code kind}.
 */
public final class GpsDialogClickListener implements View.OnClickListener {

    public final int kind;
    public final Fragment fragment;

    public GpsDialogClickListener(final Fragment fragment, final int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View v) {
        switch (kind) {
            case 0:
                final GpsDisabledDialog dialog = (GpsDisabledDialog) fragment;
                // The dialog is dismissed before location settings are opened. The map fragment is
                // reached through callback, which must be a GpsDisabledCallback whose owner is a
                // MapFragment, or the casts throw.
                dialog.dismiss();
                ((MapFragment) ((GpsDisabledCallback) dialog.callback).owner).openLocationSettings();
                break;
            default:
                ((ProfileTrackingSettingsFragment) fragment).handleBackClick(v);
                break;
        }
    }
}
