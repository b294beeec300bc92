package observers;

import androidx.lifecycle.Observer;

import app.device.sync.Result;

import find.my.device.presentation.ui.map.MapFragment;
import find.my.device.presentation.views.top_alert.TopAlert;

/**
 * Hands a result to a screen callback by kind; the target must be the type that kind casts to.
 * Only kind 6 is built: taking a device off the account (RemoveDeviceDialog, through the map's
 * device sheet callback). Once the server agrees, the sheet of the removed device closes and the
 * devices are loaded again; a refusal is shown as an error.
 */
public final class CallbackObserver implements Observer {

    public final Object target;
    public final int kind;

    public CallbackObserver(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onChanged(Object value) {
        // Kinds other than 6 ignore the value.
        switch (kind) {
            case 6: {
                MapFragment fragment = ((MapFragment.DeviceSheetCallback) target).fragment;
                Result result = (Result) value;
                if (result.status == Result.SUCCESS) {
                    // The sheet is hidden before the reload, so it stops showing the removed
                    // device.
                    fragment.mDeviceBottomSheet.hide();
                    // Each success adds another observer of a new devices request, tied to the
                    // view lifecycle. LOADING and other statuses are ignored.
                    fragment.mViewModel.getDevices().observe(fragment.getViewLifecycleOwner(), fragment::onGetDevices);
                } else if (result.status == Result.ERROR) {
                    TopAlert.showError(fragment.getActivity(), result.message);
                }
                break;
            }
        }
    }
}
