/*
 * Confirm-button listener keyed by a kind number. Kind 0 validates and submits a password change,
 * and kind 1 closes the account-removal dialog and reports the confirmation. The remaining kinds
 * forward the click to a method on the cast target. On the change-password path, a failed check
 * shows a TopAlert error on the owning fragment's activity and leaves the dialog open. A passing
 * check starts the update through that fragment's view model and closes the dialog.
 */
package dialogs;

import android.text.TextUtils;
import android.view.View;

import find.my.device.R;
import find.my.device.presentation.ui.contacts.AppFriendAdapter;
import find.my.device.presentation.ui.contacts.DispatchListener;
import find.my.device.presentation.ui.getting_subscription.GettingSubscriptionFragment;
import find.my.device.presentation.ui.intro.SamsungBatteryStepFragment;
import find.my.device.presentation.ui.map.DeviceAdapter;
import find.my.device.presentation.ui.map.MapFragment;
import find.my.device.presentation.ui.map.PlaceAdapter;
import find.my.device.presentation.ui.password_recovery.PasswordRecoveryFragment;
import find.my.device.presentation.ui.profile_account_settings.ProfileAccountSettingsFragment;
import find.my.device.presentation.ui.sign_up_verification.SignUpVerificationFragment;
import find.my.device.presentation.views.top_alert.TopAlert;

public final class DialogClickListener implements View.OnClickListener {

    public final int kind;

    public final Object target;

    public DialogClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    // Dispatches the click to the handler selected by kind
    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ChangePasswordDialog changePasswordDialog = (ChangePasswordDialog) target;
                // Both fields are read only at click time, so they hold whatever the user had
                // typed when pressing confirm.
                String newPassword = changePasswordDialog.newPasswordEdit.getText().toString();
                String repeatPassword = changePasswordDialog.repeatPasswordEdit.getText().toString();
                // Emptiness is checked first, so with both fields empty the user sees the
                // empty-password message, not the mismatch one.
                if (TextUtils.isEmpty(newPassword)) {
                    String message = changePasswordDialog.getString(R.string.dialog_change_password_new_password_empty);
                    TopAlert.showError(((ProfileAccountSettingsFragment.ChangePasswordCallback) changePasswordDialog.listener).fragment.getActivity(), message);
                    return;
                } else if (!newPassword.equals(repeatPassword)) {
                    String message = changePasswordDialog.getString(R.string.dialog_change_password_passwords_not_equals);
                    TopAlert.showError(((ProfileAccountSettingsFragment.ChangePasswordCallback) changePasswordDialog.listener).fragment.getActivity(), message);
                    return;
                } else if (!TextUtils.isEmpty(newPassword) && newPassword.equals(repeatPassword)) {
                    ProfileAccountSettingsFragment.ChangePasswordCallback callback = (ProfileAccountSettingsFragment.ChangePasswordCallback) changePasswordDialog.listener;
                    ProfileAccountSettingsFragment fragment = callback.fragment;
                    fragment.mViewModel.updatePassword(fragment.mUser, newPassword)
                            .observe(fragment.getViewLifecycleOwner(), new DispatchListener(callback, 5));
                    changePasswordDialog.dismiss();
                }
                return;
            case 1:
                RemoveAccountDialog removeAccountDialog = (RemoveAccountDialog) target;
                // Here the dialog is dismissed before onRemoveConfirmed runs, the reverse of the
                // photo dialog's listener-then-dismiss order.
                removeAccountDialog.dismiss();
                removeAccountDialog.listener.onRemoveConfirmed();
                return;
            case 2:
                ((AppFriendAdapter.FriendViewHolder) target).onLastUpdateClick(view);
                return;
            case 3:
                ((GettingSubscriptionFragment) target).handleMonthSubscriptionBought(view);
                return;
            case 4:
                ((SamsungBatteryStepFragment) target).onLaterClick(view);
                return;
            case 5:
                ((DeviceAdapter.AddViewHolder) target).addDeviceClicked(view);
                return;
            case 6:
                ((MapFragment) target).onCurrentLocationClick(view);
                return;
            case 7:
                ((PlaceAdapter.AddViewHolder) target).onAddClicked(view);
                return;
            case 8:
                ((PasswordRecoveryFragment) target).checkPasswordRecoveryCode();
                return;
            case 9:
                ((ProfileAccountSettingsFragment) target).handleBackClick(view);
                return;
            // Any kind without its own case lands here and needs a SignUpVerificationFragment
            // target.
            default:
                ((SignUpVerificationFragment) target).onBackClicked(view);
                return;
        }
    }
}
