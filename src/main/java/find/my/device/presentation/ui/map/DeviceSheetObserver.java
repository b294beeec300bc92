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
    public final void onChanged(Object value) {
        // A success stops the timer started while loading, closes the sheet only while the devices
        // category is shown, and reloads the device list.
        Result result = (Result) value;
        MapFragment fragment = callback.fragment;
        if (result.status == Result.SUCCESS) {
            fragment.mDeviceBottomSheet.stopLocationUpdateTimer(device);
            if (fragment.mDisplayedContentSelector.getSelectedCategory() == MapCategorySelectorView.Category.DEVICES) {
                fragment.mDeviceBottomSheet.hide();
            }
            fragment.mViewModel.getDevices().observe(fragment.getViewLifecycleOwner(),
                    new DeviceCallback(callback, device));
        } else if (result.status == Result.ERROR) {
            // An error also stops the timer, so the update timer never keeps running after a
            // failed location request.
            fragment.mDeviceBottomSheet.stopLocationUpdateTimer(device);
            TopAlert.showError(fragment.getActivity(), fragment.getString(R.string.fragment_map_get_location_error));
        } else if (result.status == Result.LOADING) {
            // Loading starts the update timer, and the later success or error stops it.
            fragment.mDeviceBottomSheet.startLocationUpdateTimer(device);
        }
    }
    public DeviceSheetObserver(MapFragment.DeviceSheetCallback callback, Device device) {
        this.callback = callback;
        this.device = device;
    }
}
