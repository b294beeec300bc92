/*
 * Reacts to the result of saving or deleting a device note from the map screen. On success it
 * stores the note on the device, redraws the device bottom sheet and reloads the device list. An
 * error shows the result's message, and a loading result shows the loading alert. Each instance
 * carries the sheet callback, the device and the note that was sent.
 */
package find.my.device.presentation.ui.map;

import app.device.sync.Result;

import androidx.lifecycle.Observer;

import devices.Device;

import find.my.device.presentation.views.top_alert.TopAlert;

public final class DeviceLoadObserver implements Observer {
    public final MapFragment.DeviceSheetCallback callback;
    public final Device device;
    public final String note;
    @Override
    public final void onChanged(Object value) {
        Result result = (Result) value;
        MapFragment fragment = callback.fragment;
        // The loading alert is cleared on every update, so only a loading result leaves it shown.
        TopAlert.showLoading(fragment.getActivity(), false);
        if (result.status == Result.SUCCESS) {
            // On a delete the note passed in is null, so this clears the device's note.
            device.note = note;
            // With no location marker the sheet gets a null position.
            fragment.mDeviceBottomSheet.showDevice(fragment.mLocationMarker != null
                    ? fragment.mLocationMarker.getPosition()
                    : null, device, fragment.mViewModel.isCurrentDevice(device.id));
            // The list is reloaded only after a success, so the map shows the updated note.
            fragment.mViewModel.getDevices().observe(fragment.getViewLifecycleOwner(),
                    new MapDevicesUpdateObserver(fragment, 1));
        } else if (result.status == Result.ERROR) {
            TopAlert.showError(fragment.getActivity(), result.message);
        } else if (result.status == Result.LOADING) {
            TopAlert.showLoading(fragment.getActivity(), true);
        }
    }
    public DeviceLoadObserver(MapFragment.DeviceSheetCallback callback, Device device, String note) {
        this.callback = callback;
        this.device = device;
        this.note = note;
    }
}
