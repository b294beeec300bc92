package callbacks;

import androidx.lifecycle.Observer;

import app.device.sync.Result;

import devices.Device;

import find.my.device.presentation.ui.map.MapFragment;
import find.my.device.presentation.views.top_alert.TopAlert;

/**
 * Watches the removal of a device's note (devices/remove-note) from the map's device sheet: on
 * success the note goes from the device, the sheet shows it again and the devices are reloaded.
 */
public final class UserUpdateCallback implements Observer {
    public final MapFragment.DeviceSheetCallback callback;
    public final Device device;

    public UserUpdateCallback(MapFragment.DeviceSheetCallback callback, Device device) {
        this.callback = callback;
        this.device = device;
    }

    @Override
    public final void onChanged(Object obj) {
        Result result = (Result) obj;
        MapFragment fragment = callback.fragment;
        TopAlert.showLoading(fragment.getActivity(), false);
        if (result.status == 2) {
            device.note = null;
            fragment.mDeviceBottomSheet.showDevice(fragment.mLocationMarker != null
                    ? fragment.mLocationMarker.getPosition()
                    : null, device, fragment.mViewModel.isCurrentDevice(device.id));
            fragment.mViewModel.getDevices().observe(fragment.getViewLifecycleOwner(), fragment::onGetDevices);
        } else if (result.status == 4) {
            TopAlert.showError(fragment.getActivity(), result.message);
        } else if (result.status == 1) {
            TopAlert.showLoading(fragment.getActivity(), true);
        }
    }
}
