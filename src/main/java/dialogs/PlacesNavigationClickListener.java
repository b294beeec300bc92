/*
 * Handles a click by the kind code, with the held fragment cast for each branch. Code 0 cancels a
 * place delete by closing the dialog and redrawing the places adapter. Code 1 closes the welcome
 * dialog and, when a host is set, navigates the map to contacts. Code 2 opens user search from the
 * empty contacts list, and any other code is the battery step's later click.
 */
package dialogs;

import android.view.View;

import androidx.fragment.app.Fragment;

import find.my.device.R;
import find.my.device.presentation.ui.contacts.ContactsFragment;
import find.my.device.presentation.ui.intro.BatteryOptimizationStepFragment;
import find.my.device.presentation.ui.map.MapFragment;
import find.my.device.presentation.ui.profile_places.ProfilePlacesFragment;

public final class PlacesNavigationClickListener implements View.OnClickListener {

    public final int kind;

    public final Fragment fragment;

    public PlacesNavigationClickListener(Fragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch(kind){
            case 0: {
                DeletePlaceDialog deleteDialog = (DeletePlaceDialog) fragment;
                deleteDialog.dismiss();
                ((ProfilePlacesFragment.DeletePlaceCallback) deleteDialog.listener).adapter.notifyDataSetChanged();
                break;
            }
            case 1: {
                WelcomeDialogFragment welcomeDialog = (WelcomeDialogFragment) fragment;
                welcomeDialog.dismiss();
                WelcomeDialogFragment.Host host = welcomeDialog.host;
                // A null host just leaves the dialog closed; a non-null host must be a
                // MapFragment.WelcomeHost.
                if (host != null) {
                    ((MapFragment.WelcomeHost) host).owner.getNavigation()
                            .navigate(R.id.action_fragment_map_to_fragment_contacts, null, null);
                }
                break;
            }
            case 2: {
                ContactsFragment contactsFragment = (ContactsFragment) fragment;
                contactsFragment.openSearchUserFromEmptyList(view);
                break;
            }
            default: {
                BatteryOptimizationStepFragment stepFragment = (BatteryOptimizationStepFragment) fragment;
                stepFragment.handleLaterClick(view);
                break;
            }
        }
    }
}
