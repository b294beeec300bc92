/*
 * Sends one click to one of nine actions, chosen by the kind code given at construction, and casts
 * the target to the type that action needs. Code 0 opens the rating dialog's alert url through the
 * map fragment that owns its callback. Code 1 closes the login-not-exist dialog and starts phone
 * or email registration. Codes 2 to 7 pass the clicked view to fragment handlers, and any other
 * code selects the outgoing category.
 */
package dialogs;

import android.view.View;

import find.my.device.presentation.ui.add_edit_place.AddEditPlaceFragment;
import find.my.device.presentation.ui.auth.AuthFragment;
import find.my.device.presentation.ui.device_location_history.DeviceLocationHistoryFragment;
import find.my.device.presentation.ui.intro.LocationStepFragment;
import find.my.device.presentation.ui.map.MapFragment;
import find.my.device.presentation.ui.password_recovery.PasswordRecoveryFragment;
import find.my.device.presentation.ui.sign_up_user_info.SignUpUserInfoFragment;
import find.my.device.presentation.views.friends_category_selector.FriendsCategorySelectorView;

public final class AlertDialogClickListener implements View.OnClickListener {

    /**
     * Chooses the branch in onClick and must match the concrete type of target, since each branch
     * casts target and a mismatch throws ClassCastException on the click.
     */
    public final int kind;

    public final Object target;

    public AlertDialogClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch(kind){
            case 0: {
                // The dialog's listener must be a MapFragment.AlertDialogCallback; this branch
                // opens the url and leaves the dialog open.
                RatingDialog ratingDialog = (RatingDialog) target;
                RatingDialog.Callback listener = ratingDialog.listener;
                String url = ratingDialog.alertData.url;
                ((MapFragment.AlertDialogCallback) listener).outer.openUrlInBrowser(url);
                break;
            }
            case 1: {
                LoginNotExistDialog loginDialog = (LoginNotExistDialog) target;
                loginDialog.dismiss();
                // Phone comes first: with both set, only phone registration runs, and with both
                // empty the click just closes the dialog.
                if (!loginDialog.phone.isEmpty()) {
                    loginDialog.callback.onPhoneRegister();
                } else if (!loginDialog.email.isEmpty()) {
                    loginDialog.callback.onEmailRegister();
                }
                break;
            }
            case 2: {
                AddEditPlaceFragment placeFragment = (AddEditPlaceFragment) target;
                placeFragment.onConfirmCreateClick(view);
                break;
            }
            case 3: {
                AuthFragment authFragment = (AuthFragment) target;
                authFragment.resetToPhoneInputFromTitle(view);
                break;
            }
            case 4: {
                DeviceLocationHistoryFragment historyFragment = (DeviceLocationHistoryFragment) target;
                historyFragment.onBackClick(view);
                break;
            }
            case 5: {
                LocationStepFragment stepFragment = (LocationStepFragment) target;
                stepFragment.handleBackClick(view);
                break;
            }
            case 6: {
                PasswordRecoveryFragment recoveryFragment = (PasswordRecoveryFragment) target;
                recoveryFragment.startPasswordRecovery();
                break;
            }
            case 7: {
                SignUpUserInfoFragment signUpFragment = (SignUpUserInfoFragment) target;
                signUpFragment.onCreateClick(view);
                break;
            }
            // Every kind above 7 or below 0 lands here.
            default: {
                FriendsCategorySelectorView selectorView = (FriendsCategorySelectorView) target;
                selectorView.selectOutgoing(view);
                break;
            }
        }
    }
}
