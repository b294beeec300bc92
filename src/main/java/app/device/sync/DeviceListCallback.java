/*
 * Converts the success and error callbacks of device API calls into Result values on a LiveData;
 * it posts no loading state. The mode chosen at construction decides how result() reads its
 * argument. In mode 2 it is a GetDevicesResponse: logged-out devices are dropped and each
 * remaining API device is copied into a devices.Device. Every other mode treats the argument as a
 * BaseResponse and posts only success or error. error() posts the transport's message as an error
 * in every mode.
 */
package app.device.sync;

import androidx.lifecycle.MutableLiveData;

import app.devices.LocationAccessMode;

import find.my.device.data.api.CallHandler;
import find.my.device.data.api.models.Device;
import find.my.device.data.api.responses.BaseResponse;
import find.my.device.data.api.responses.GetDevicesResponse;

import java.util.ArrayList;
import java.util.List;

public final class DeviceListCallback implements
        CallHandler.OnErrorListener,
        CallHandler.OnSuccessListener {

    /**
     * Only the value 2 selects the device-list path; any other value, including 0 or negative
     * numbers, takes the plain success/error path.
     */
    public final int mode;
    public final MutableLiveData liveData;

    public DeviceListCallback(MutableLiveData liveData, int mode) {
        this.mode = mode;
        this.liveData = liveData;
    }

    @Override
    public void result(Object data) {
        // Modes other than 2 only report whether the request succeeded.
        if (mode != 2) {
            BaseResponse baseResponse = (BaseResponse)data;
            liveData.setValue(baseResponse.isSuccess() ? Result.success(null) : Result.error(baseResponse.getError()));
            return;
        }

        Result resource;

        GetDevicesResponse resp = (GetDevicesResponse)data;

        if (resp.isSuccess()) {
            List<Device> devices = new ArrayList<>();
            // Filters out logged-out devices while keeping server order. For example, three
            // devices with the second logged out leave two, in their original order.
            for (Device parent : resp.getDeviceList()) {
                if (!parent.isLoggedOut()) {
                    devices.add(parent);
                }
            }

            List<devices.Device> items = new ArrayList<>();

            // An empty filtered list still posts success with an empty list, not Result.empty().
            if (!devices.isEmpty()) {
                for (Device parent : devices) {

                    // Each kept device gets a fresh devices.Device whose fields are copied one by
                    // one from the API model.
                    devices.Device child = new devices.Device();

                    child.id = parent.getDeviceId();
                    child.name = parent.getDeviceName();
                    child.note = parent.getNote();
                    child.latitude = parent.getLatitude();
                    child.longitude = parent.getLongitude();
                    child.accuracy = parent.getLocationAccuracy();

                    boolean notificationsEnabled = parent.areNotificationsEnabled();

                    LocationAccessMode locationAccessMode =
                            LocationAccessMode.byId.get(parent.getLocationAccessMode());

                    child.lastActivityTime = parent.getLastActivityTime();
                    child.battery = parent.getBatteryCharge();
                    child.photoUrl = parent.getPicUrl();
                    child.primary = parent.isPrimary();
                    boolean isLoggedOut = parent.isLoggedOut();

                    items.add(child);
                }
            }

            // Success carries the converted list, whose size equals the number of devices that are
            // not logged out.
            resource = Result.success(items);
        } else {
            // A failed response posts its error without reading its device list.
            resource = Result.error(resp.getError());
        }

        liveData.setValue(resource);
    }

    @Override
    public void error(String message) {
        liveData.setValue(Result.error(message));
    }

}
