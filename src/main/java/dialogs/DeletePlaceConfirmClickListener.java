/*
 * Runs one of five actions for a click, chosen by the kind code, with target cast to each action's
 * type. Code 0 confirms a place delete: it closes the dialog, asks the places fragment's view
 * model to remove the item by id, and observes the result with a CompositeCallback holding the
 * adapter and item. Codes 1 to 3 pass the view to the contacts, location-step and notification
 * holder handlers. Any other code pops the users-nearby navigation back stack.
 */
package dialogs;

import android.view.View;

import find.my.device.presentation.ui.contacts.ContactsFragment;
import find.my.device.presentation.ui.intro.LocationBackgroundStepFragment;
import find.my.device.presentation.ui.map.CompositeCallback;
import find.my.device.presentation.ui.notifications.NotificationAdapter;
import find.my.device.presentation.ui.profile_places.ProfilePlacesFragment;
import find.my.device.presentation.ui.users_nearby.UsersNearbyFragment;

public final class DeletePlaceConfirmClickListener implements View.OnClickListener {

    public final int kind;

    public final Object target;

    public DeletePlaceConfirmClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch(kind){
            case 0: {
                DeletePlaceDialog deleteDialog = (DeletePlaceDialog) target;
                deleteDialog.dismiss();
                ProfilePlacesFragment.DeletePlaceCallback listener = (ProfilePlacesFragment.DeletePlaceCallback) deleteDialog.listener;
                // Observing with the fragment's view lifecycle owner stops delivery once that view
                // is destroyed, so the callback does not reach an adapter whose view is gone.
                listener.outer.mViewModel.removePlace(listener.item.id).observe(listener.outer.getViewLifecycleOwner(), new CompositeCallback(listener.adapter, listener.item));
                break;
            }
            case 1: {
                ContactsFragment contactsFragment = (ContactsFragment) target;
                contactsFragment.openSearchUser(view);
                break;
            }
            case 2: {
                LocationBackgroundStepFragment stepFragment = (LocationBackgroundStepFragment) target;
                stepFragment.handleBackClick(view);
                break;
            }
            case 3: {
                NotificationAdapter.ViewHolder viewHolder = (NotificationAdapter.ViewHolder) target;
                viewHolder.onUserPhotoClick(view);
                break;
            }
            default: {
                UsersNearbyFragment nearbyFragment = (UsersNearbyFragment) target;
                nearbyFragment.getNavigation().popBackStack();
            }
        }
    }
}
