/*
 * Serves as one of two unrelated callbacks, depending on how it is built. As an API success
 * listener, it sets a success Result carrying the stored string on a MutableLiveData. As a
 * LiveData observer, it passes each Result to the map fragment's device handler along with the
 * stored device's id. Both fields are cast to whatever type the called method expects.
 */
package app.device.sync;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import find.my.device.data.api.CallHandler;
import find.my.device.presentation.ui.map.MapFragment;

import devices.Device;

import java.io.Serializable;

public final class DeviceCallback implements CallHandler.OnSuccessListener, Observer {
    /**
     * The live data when used as a success listener, or the map's device-sheet callback when used
     * as an observer.
     */
    public final Object receiver;
    public final Serializable argument;

    @Override
    public final void result(Object response) {
        // Reports success whatever the response contains.
        ((MutableLiveData) this.receiver).setValue(Result.success((String) this.argument));
    }

    @Override
    public final void onChanged(Object result) {
        MapFragment.DeviceSheetCallback deviceSheetCallback = (MapFragment.DeviceSheetCallback) this.receiver;
        Device device = (Device) this.argument;
        Result resource = (Result) result;
        deviceSheetCallback.fragment.onGetDevices(resource, device.id);
    }

    public DeviceCallback(Object receiver, Serializable argument) {
        this.receiver = receiver;
        this.argument = argument;
    }
}
