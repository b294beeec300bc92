/*
 * Sends a click to one of seven actions chosen by the kind code, casting the stored target to the
 * type each action expects. Codes 0 and 1 close dialogs, and code 0 also redraws the contacts
 * adapter held by the cancel-request callback. Codes 2 to 5 pass the clicked view to the auth,
 * location-history, location-step and sign-up handlers. Every other code selects the contacts
 * category.
 */
package dialogs;

import android.view.View;

import find.my.device.presentation.ui.auth.AuthFragment;
import find.my.device.presentation.ui.contacts.ContactsFragment;
import find.my.device.presentation.ui.device_location_history.DeviceLocationHistoryFragment;
import find.my.device.presentation.ui.intro.LocationStepFragment;
import find.my.device.presentation.ui.sign_up_user_info.SignUpUserInfoFragment;
import find.my.device.presentation.views.friends_category_selector.FriendsCategorySelectorView;

public final class ContactsClickListener implements View.OnClickListener {

    public final int kind;

    public final Object target;

    public ContactsClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch(kind){
            case 0: {
                CancelFriendRequestDialog cancelDialog = (CancelFriendRequestDialog) target;
                cancelDialog.dismiss();
                // The dialog's callback must be a ContactsFragment.CancelRequestCallback; this
                // branch only redraws its list and changes no request itself.
                ContactsFragment.CancelRequestCallback callback = (ContactsFragment.CancelRequestCallback) cancelDialog.callback;
                callback.adapter.notifyDataSetChanged();
                break;
            }
            case 1: {
                LogoutDialog logoutDialog = (LogoutDialog) target;
                // Closing the dialog is the whole effect of this click.
                logoutDialog.dismiss();
                break;
            }
            case 2: {
                AuthFragment authFragment = (AuthFragment) target;
                authFragment.resetToEmailInputFromTitle(view);
                break;
            }
            case 3: {
                DeviceLocationHistoryFragment historyFragment = (DeviceLocationHistoryFragment) target;
                historyFragment.onPreviousClick(view);
                break;
            }
            case 4: {
                LocationStepFragment stepFragment = (LocationStepFragment) target;
                stepFragment.handleAllowClick(view);
                break;
            }
            case 5: {
                SignUpUserInfoFragment signUpFragment = (SignUpUserInfoFragment) target;
                signUpFragment.navigateToAuth(view);
                break;
            }
            // Any code other than 0 to 5 ends here and needs target to be a
            // FriendsCategorySelectorView.
            default: {
                FriendsCategorySelectorView selectorView = (FriendsCategorySelectorView) target;
                selectorView.selectContacts(view);
                break;
            }
        }
    }
}
