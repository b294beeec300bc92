package find.my.device.presentation.ui.map;

import app.device.sync.DeviceCallback;
import app.device.sync.Result;

import androidx.lifecycle.Observer;

import devices.Device;

import find.my.device.R;
import find.my.device.presentation.views.map_category_selector.MapCategorySelectorView;
import find.my.device.presentation.views.top_alert.TopAlert;

public final class DeviceSheetObserver implements Observer {
    public final MapFragment.DeviceSheetCallback callback;
    public final Device device;
    @Override
    public final void onChanged(Object obj) {
        // Status 2 stops the timer started by status 1, closes the sheet only while the devices
        // category is shown, and reloads the device list.
        Result resource = (Result) obj;
        MapFragment.DeviceSheetCallback callback = this.callback;
        Device device = this.device;
        callback.getClass();
        int status = resource.status;
        MapFragment fragment = callback.fragment;
        if (status == 2) {
            fragment.mDeviceBottomSheet.stopLocationUpdateTimer(device);
            if (fragment.mDisplayedContentSelector.getSelectedCategory() == MapCategorySelectorView.Category.DEVICES) {
                fragment.mDeviceBottomSheet.hide();
            }
            fragment.mViewModel.getDevices().observe(fragment.getViewLifecycleOwner(),
                    new DeviceCallback(callback, device));
        } else if (status == 4) {
            // Status 4 also stops the timer, so the update timer never keeps running after a
            // failed location request.
            fragment.mDeviceBottomSheet.stopLocationUpdateTimer(device);
            TopAlert.showError(fragment.getActivity(), fragment.getString(R.string.fragment_map_get_location_error));
        } else if (status == 1) {
            // Status 1 starts the update timer, and the later status 2 or 4 stops it.
            fragment.mDeviceBottomSheet.startLocationUpdateTimer(device);
        }
    }
    public DeviceSheetObserver(MapFragment.DeviceSheetCallback callback, Device device) {
        this.callback = callback;
        this.device = device;
    }
}
