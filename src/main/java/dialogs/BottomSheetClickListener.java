/*
 * One click listener class serves several screens. The constructor stores a target object and a
 * kind number, and onClick casts the target to the type that kind expects and runs its action.
 * Kinds 0 and 1 carry out dialog button logic here, and the others hand the click and its view to
 * a method on the target. A target that does not match its kind fails with ClassCastException, but
 * only when the click happens.
 */
package dialogs;

import android.view.View;

import callbacks.RemoveDeviceHandler;

import devices.Device;

import find.my.device.presentation.ui.contacts.AppFriendAdapter;
import find.my.device.presentation.ui.map.DeviceBottomSheet;
import find.my.device.presentation.ui.map.MapFragment;
import find.my.device.presentation.ui.map.UserBottomSheet;
import find.my.device.presentation.ui.profile_account_settings.ProfileAccountSettingsFragment;

import observers.CallbackObserver;

public final class BottomSheetClickListener implements View.OnClickListener {
    /**
     * Chooses the case in onClick; any kind without a case of its own goes to the default, which
     * expects a ProfileAccountSettingsFragment.
     */
    public final int kind;

    public final Object target;

    public BottomSheetClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ChoosePhotoDialog choosePhotoDialog = (ChoosePhotoDialog) target;
                // The gallery callback runs while the dialog is still shown, and only then is the
                // dialog dismissed; listener is called without a null check, so it must already be
                // set.
                choosePhotoDialog.listener.onGalleryClick();
                choosePhotoDialog.dismiss();
                return;
            case 1:
                RemoveDeviceDialog removeDeviceDialog = (RemoveDeviceDialog) target;
                removeDeviceDialog.dismiss();
                // The remove dialog's listener must be a RemoveDeviceHandler, which supplies both
                // the map callback and the device to log out.
                RemoveDeviceHandler handler = (RemoveDeviceHandler) removeDeviceDialog.listener;
                MapFragment.DeviceSheetCallback callback = handler.callback;
                Device device = handler.device;
                MapFragment fragment = callback.fragment;
                // The logout result is observed against the fragment's view lifecycle owner, and a
                // CallbackObserver of kind 6, built on the same callback, receives it.
                fragment.mViewModel.logout(device.id).observe(fragment.getViewLifecycleOwner(), new CallbackObserver(callback, 6));
                return;
            case 2:
                ((AppFriendAdapter.FriendViewHolder) target).onRowClick(view);
                return;
            case 4:
                DeviceBottomSheet.onHistoryClick((DeviceBottomSheet) target, view);
                return;
            case 5:
                UserBottomSheet.dispatchUpdate((UserBottomSheet) target, view);
                return;
            default:
                ((ProfileAccountSettingsFragment) target).handleChangePhotoClick(view);
                return;
        }
    }
}
