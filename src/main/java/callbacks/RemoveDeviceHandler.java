package callbacks;

import devices.Device;

import dialogs.RemoveDeviceDialog;

import find.my.device.presentation.ui.map.MapFragment;

/**
 * What RemoveDeviceDialog's remove button needs: the map's device sheet callback and the device to
 * take off the account.
 */
public final class RemoveDeviceHandler implements RemoveDeviceDialog.RemoveDeviceListener {
    public final MapFragment.DeviceSheetCallback callback;
    public final Device device;

    /**
     * Keeps both as given, with no null checks, so a null shows up only when a field is used.
     */
    public RemoveDeviceHandler(MapFragment.DeviceSheetCallback callback, Device device) {
        this.callback = callback;
        this.device = device;
    }
}
