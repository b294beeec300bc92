/*
 * Dual-role callback whose two fields are cast according to the method called. As an observer, it
 * updates the location-permissions dialog's second allow button from a permission list, and
 * dismisses the dialog once the map fragment reports the permissions granted. As a success
 * listener, it sets a success Result carrying the stored string, or an error Result with the
 * response's error.
 */
package app.device.sync;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import dialogs.LocationPermissionsDialog;
import find.my.device.R;
import find.my.device.data.api.CallHandler;
import find.my.device.data.api.responses.BaseResponse;
import find.my.device.presentation.ui.map.MapFragment;

import java.util.List;

public final class LocationPermissionCallback implements CallHandler.OnSuccessListener, Observer {
    public final Object receiver;
    public final Object argument;

    @Override
    public final void onChanged(Object permissions) {
        MapFragment.LocationPermissionsCallback callback = (MapFragment.LocationPermissionsCallback) this.receiver;
        LocationPermissionsDialog dialog = (LocationPermissionsDialog) this.argument;
        List list = (List) permissions;
        // When granted, the button is disabled and relabeled as granted before the dialog closes.
        // Otherwise it is re-enabled with the allow label.
        if (callback.outer.isPermissionsGranted(list)) {
            dialog.qSecondAllowButton.setEnabled(false);
            dialog.qSecondAllowButton.setText(dialog.getString(R.string.dialog_location_permissions_q_second_granted));
            dialog.dismiss();
        } else {
            dialog.qSecondAllowButton.setEnabled(true);
            dialog.qSecondAllowButton.setText(dialog.getString(R.string.dialog_location_permissions_q_second_allow));
        }
    }

    @Override
    public final void result(Object data) {
        MutableLiveData liveData = (MutableLiveData) this.receiver;
        String value = (String) this.argument;
        BaseResponse response = (BaseResponse) data;
        liveData.setValue(response.isSuccess() ? Result.success(value) : Result.error(response.getError()));
    }

    public LocationPermissionCallback(Object receiver, Object argument) {
        this.receiver = receiver;
        this.argument = argument;
    }
}
