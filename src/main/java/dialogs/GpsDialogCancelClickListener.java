/*
 * Dispatches clicks to a Fragment by kind. Kind 0 dismisses a GpsDisabledDialog, kinds 1 to 4 call
 * handlers on contacts, background-location, statistics and profile fragments, and any other value
 * calls handleSaveClick on ProfileTrackingSettingsFragment. Because the field is typed Fragment, a
 * wrong subclass for a kind still compiles but throws ClassCastException on click.
 */
package dialogs;

import android.view.View;

import androidx.fragment.app.Fragment;

import find.my.device.presentation.ui.contacts.ContactsFragment;
import find.my.device.presentation.ui.intro.LocationBackgroundStepFragment;
import find.my.device.presentation.ui.location_statistics.LocationStatisticsFragment;
import find.my.device.presentation.ui.profile.ProfileFragment;
import find.my.device.presentation.ui.profile_tracking_settings.ProfileTrackingSettingsFragment;

/**
 * Forwards a click to the fragment handler selected by {@code kind}.
 */
public final class GpsDialogCancelClickListener implements View.OnClickListener {

    public final int kind;
    /**
     * Typed as Fragment rather than Object, so only fragments, including dialog fragments, can be
     * passed in.
     */
    public final Fragment fragment;

    public GpsDialogCancelClickListener(final Fragment fragment, final int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View v) {
        switch (kind) {
            case 0:
                ((GpsDisabledDialog) fragment).dismiss();
                break;
            case 1:
                ((ContactsFragment) fragment).openUsersNearby(v);
                break;
            case 2:
                ((LocationBackgroundStepFragment) fragment).handleLaterClick(v);
                break;
            case 3:
                ((LocationStatisticsFragment) fragment).navigateBack(v);
                break;
            case 4:
                ((ProfileFragment) fragment).showLogoutDialog(v);
                break;
            // Catches kind 5 and every other unlisted value, including negatives.
            default:
                ((ProfileTrackingSettingsFragment) fragment).handleSaveClick(v);
                break;
        }
    }
}
