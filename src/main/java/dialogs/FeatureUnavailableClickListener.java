/*
 * Maps a click to one of seven actions by the kind code, casting target to the type of the chosen
 * action. Code 0 just closes the feature-unavailable dialog. Codes 1 to 5 pass the view to the
 * add-places, contacts, location-step, notification holder and profile handlers. Any other code
 * navigates from the users-nearby screen to user search.
 */
package dialogs;

import android.view.View;

import find.my.device.R;
import find.my.device.presentation.ui.add_places_to_user.AddPlacesToUserFragment;
import find.my.device.presentation.ui.contacts.ContactsFragment;
import find.my.device.presentation.ui.intro.LocationBackgroundStepFragment;
import find.my.device.presentation.ui.notifications.NotificationAdapter;
import find.my.device.presentation.ui.profile.ProfileFragment;
import find.my.device.presentation.ui.users_nearby.UsersNearbyFragment;

public final class FeatureUnavailableClickListener implements View.OnClickListener {

    public final int kind;

    public final Object target;

    public FeatureUnavailableClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // The kind must match the type of target; a mismatch throws ClassCastException when the
        // click arrives.
        switch(kind){
            case 0: {
                FeatureUnavailableDialog unavailableDialog = (FeatureUnavailableDialog) target;
                unavailableDialog.dismiss();
                break;
            }
            case 1: {
                AddPlacesToUserFragment placesFragment = (AddPlacesToUserFragment) target;
                // Goes through a static dispatcher that takes the fragment as an argument rather
                // than through an instance method.
                AddPlacesToUserFragment.dispatchBackClicked(placesFragment, view);
                break;
            }
            case 2: {
                ContactsFragment contactsFragment = (ContactsFragment) target;
                contactsFragment.openNotifications(view);
                break;
            }
            case 3: {
                LocationBackgroundStepFragment stepFragment = (LocationBackgroundStepFragment) target;
                stepFragment.handleAllowClick(view);
                break;
            }
            case 4: {
                NotificationAdapter.ViewHolder viewHolder = (NotificationAdapter.ViewHolder) target;
                viewHolder.onNotificationClick(view);
                break;
            }
            case 5: {
                ProfileFragment profileFragment = (ProfileFragment) target;
                profileFragment.openFaq(view);
                break;
            }
            default: {
                UsersNearbyFragment nearbyFragment = (UsersNearbyFragment) target;
                // The two nulls are the navigation arguments and options, so search opens with no
                // arguments and default options.
                nearbyFragment.getNavigation().navigate(R.id.action_fragment_users_nearby_to_fragment_search_user, null, null);
                break;
            }
        }
    }
}
