/*
 * Shared click listener that picks an action by a stored kind number. Kinds 0 and 1 only dismiss
 * the change-password or remove-device dialog. The other kinds cast the stored target to a view
 * holder or fragment and forward the click with its view. A target of the wrong type for its kind
 * fails with ClassCastException, and only at click time.
 */
package dialogs;

import android.view.View;

import androidx.fragment.app.DialogFragment;

import find.my.device.presentation.ui.contacts.AppFriendAdapter;
import find.my.device.presentation.ui.map.DeviceAdapter;
import find.my.device.presentation.ui.map.MapFragment;
import find.my.device.presentation.ui.map.PlaceAdapter;
import find.my.device.presentation.ui.password_recovery.PasswordRecoveryFragment;
import find.my.device.presentation.ui.profile_account_settings.ProfileAccountSettingsFragment;

public final class DialogCancelListener implements View.OnClickListener {

    public final int kind;

    public final Object target;

    public DialogCancelListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // Kind 3 has no case, so like any other unlisted kind it falls to the default and needs a
        // ProfileAccountSettingsFragment target.
        switch (this.kind) {
            case 0:
                DialogFragment changePasswordDialog = (ChangePasswordDialog) target;
                changePasswordDialog.dismiss();
                return;
            case 1:
                DialogFragment removeDeviceDialog = (RemoveDeviceDialog) target;
                removeDeviceDialog.dismiss();
                return;
            case 2:
                ((AppFriendAdapter.FriendViewHolder) target).onStopClick(view);
                return;
            case 4:
                ((DeviceAdapter.DeviceViewHolder) target).showDeviceClicked(view);
                return;
            case 5:
                ((MapFragment) target).onZoomOutClick(view);
                return;
            case 6:
                ((PlaceAdapter.PlaceViewHolder) target).onPlaceClicked(view);
                return;
            case 7:
                ((PasswordRecoveryFragment) target).getNavigation().popBackStack();
                return;
            default:
                ((ProfileAccountSettingsFragment) target).handleSaveClick(view);
                return;
        }
    }
}
