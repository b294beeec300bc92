package listeners;

import android.Manifest;
import android.view.View;

import app.eventstore.ResultDispatcher;

import dialogs.ContactsPermissionsDialogFragment;
import dialogs.SearchedUserDialog;

import find.my.device.presentation.ui.contacts.ContactsFragment;
import find.my.device.presentation.ui.search_user.SearchUserFragment;

import utils.ClientInfo;

/**
 * Routes a click by kind; the target must be the type that kind casts to.
 */
public final class ConfirmPermissionClickListener implements View.OnClickListener {

    public final int kind;
    public final Object target;

    public ConfirmPermissionClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // Kinds other than 1 and 2 do nothing.
        switch (kind) {
            // The confirm button of ContactsPermissionsDialogFragment: dismiss, then ask for the
            // contacts; once granted the contacts screen fills its lists (ResultDispatcher kind 4).
            case 1: {
                ContactsPermissionsDialogFragment dialog = (ContactsPermissionsDialogFragment) target;
                dialog.dismiss();
                // The dialog's host must be the contacts screen's PermissionsCallback, or the cast
                // throws.
                ContactsFragment fragment = ((ContactsFragment.PermissionsCallback) dialog.host).contactsFragment;
                fragment.checkPermissions(Manifest.permission.READ_CONTACTS)
                        .observe(fragment.getViewLifecycleOwner(), new ResultDispatcher(fragment, 4));
                break;
            }
            // The invite button of SearchedUserDialog when nobody was found: dismiss, then invite
            // the searched email or phone number.
            case 2: {
                SearchedUserDialog dialog = (SearchedUserDialog) target;
                dialog.dismiss();
                SearchUserFragment owner = ((SearchUserFragment.SearchedUserHost) dialog.listener).owner;
                String searched = dialog.currentUserName;
                // Anything that isn't a valid email is sent as a phone number, whatever it holds.
                if (ClientInfo.isValidEmail(searched)) {
                    owner.mViewModel.inviteUserByEmail(searched);
                } else {
                    owner.mViewModel.inviteUserByPhoneNumber(searched);
                }
                break;
            }
        }
    }
}
