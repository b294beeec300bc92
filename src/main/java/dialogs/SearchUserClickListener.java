/*
 * Click listener that runs one of six actions chosen by its kind: dismissing the
 * contacts-permission dialog, sending a friend request from SearchedUserDialog, selecting a place
 * icon, or forwarding to DeviceBottomSheet, UserBottomSheet or UserLocationHistoryFragment. The
 * friend-request path closes the dialog first. It then asks the search fragment's view model to
 * add the user and watches the result with a UserActionCallback.
 */
package dialogs;

import android.view.View;

import app.device.sync.UserActionCallback;

import find.my.device.presentation.ui.add_edit_place.PlaceIconAdapter;
import find.my.device.presentation.ui.map.DeviceBottomSheet;
import find.my.device.presentation.ui.map.UserBottomSheet;
import find.my.device.presentation.ui.search_user.SearchUserFragment;
import find.my.device.presentation.ui.user_location_history.UserLocationHistoryFragment;

import users.User;

public final class SearchUserClickListener implements View.OnClickListener {
    public final int kind;

    public final Object target;

    public SearchUserClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ContactsPermissionsDialogFragment contactsPermissionsDialogFragment = (ContactsPermissionsDialogFragment) target;
                contactsPermissionsDialogFragment.dismiss();
                return;
            case 1:
                SearchedUserDialog searchedUserDialog = (SearchedUserDialog) target;
                searchedUserDialog.dismiss();
                SearchedUserDialog.SearchedUserListener listener = searchedUserDialog.listener;
                // With no listener or no searched user, the dialog is only dismissed and no
                // request is sent.
                if (listener != null) {
                    User user = searchedUserDialog.searchedUser;
                    if (user != null) {
                        // The listener must be a SearchUserFragment.SearchedUserHost, whose owner
                        // fragment provides both the view model and the lifecycle owner.
                        SearchUserFragment.SearchedUserHost callback = (SearchUserFragment.SearchedUserHost) listener;
                        SearchUserFragment fragment = callback.owner;
                        // A UserActionCallback of kind 2 receives both the host and the user, and
                        // it is tied to the fragment's view lifecycle.
                        fragment.mViewModel.addFriend(user).observe(fragment.getViewLifecycleOwner(), new UserActionCallback(callback, user, 2));
                    }
                }
                return;
            case 2:
                PlaceIconAdapter.IconViewHolder iconViewHolder = (PlaceIconAdapter.IconViewHolder) target;
                ((PlaceIconAdapter) iconViewHolder.getBindingAdapter()).setSelected(iconViewHolder.icon);
                return;
            case 3:
                DeviceBottomSheet.onEditNoteClick((DeviceBottomSheet) target, view);
                return;
            case 4:
                UserBottomSheet.dispatchShowHistory((UserBottomSheet) target, view);
                return;
            default:
                ((UserLocationHistoryFragment) target).showPreviousLocation(view);
                return;
        }
    }
}
