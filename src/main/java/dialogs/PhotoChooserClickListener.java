/*
 * Kind-indexed click listener. Kind 0 reports the camera choice from ChoosePhotoDialog and closes
 * the dialog. Kinds 1, 2, 4 and 5 forward the click to a fragment, view holder or
 * DeviceBottomSheet method. Every other kind, including 3, reaches the default and needs a
 * UserLocationHistoryFragment target.
 */
package dialogs;

import android.view.View;

import find.my.device.presentation.ui.add_edit_place.AddEditPlaceFragment;
import find.my.device.presentation.ui.contacts.AppFriendAdapter;
import find.my.device.presentation.ui.map.DeviceBottomSheet;
import find.my.device.presentation.ui.profile_account_settings.ProfileAccountSettingsFragment;
import find.my.device.presentation.ui.user_location_history.UserLocationHistoryFragment;

public final class PhotoChooserClickListener implements View.OnClickListener {
    public final int kind;

    public final Object target;

    public PhotoChooserClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ChoosePhotoDialog choosePhotoDialog = (ChoosePhotoDialog) target;
                // As with the gallery button, the listener runs before dismiss and must be
                // non-null.
                choosePhotoDialog.listener.onCameraClick();
                choosePhotoDialog.dismiss();
                return;
            case 1:
                ((AddEditPlaceFragment) target).onConfirmUpdateClick(view);
                return;
            case 2:
                ((AppFriendAdapter.FriendViewHolder) target).onAddFriendClick(view);
                return;
            case 4:
                // The bottom sheet's handler is static and takes the sheet as its first argument.
                DeviceBottomSheet.onUpdateClick((DeviceBottomSheet) target, view);
                return;
            case 5:
                ((ProfileAccountSettingsFragment) target).handleChangePasswordClick(view);
                return;
            default:
                ((UserLocationHistoryFragment) target).navigateBack(view);
                return;
        }
    }
}
