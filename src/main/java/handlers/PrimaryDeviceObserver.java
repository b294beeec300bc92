package handlers;

import androidx.lifecycle.Observer;

import app.device.sync.Result;

import find.my.device.presentation.ui.map.MapFragment;
import find.my.device.presentation.views.top_alert.TopAlert;

/**
 * Watches the answer to making a device the primary one (devices/make-device-primary). Only kind 4
 * is built: the map's device sheet, whose callback is the target. On success the devices are
 * reloaded, since the one that was primary is no longer; a refusal is shown as an error.
 */
public final class PrimaryDeviceObserver implements Observer {
    public final Object target;
    public final int kind;

    public PrimaryDeviceObserver(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onChanged(Object value) {
        // Whatever the kind, the target is cast to a DeviceSheetCallback, and the value to a
        // Result.
        MapFragment fragment = ((MapFragment.DeviceSheetCallback) target).fragment;
        Result result = (Result) value;
        // The spinner is hidden first for every status. Only LOADING shows it again.
        TopAlert.showLoading(fragment.getActivity(), false);
        if (result.status == Result.SUCCESS) {
            // Each success adds an observer of a new devices request, tied to the view lifecycle.
            fragment.mViewModel.getDevices().observe(fragment.getViewLifecycleOwner(), fragment::onGetDevices);
        } else if (result.status == Result.ERROR) {
            TopAlert.showError(fragment.getActivity(), result.message);
        } else if (result.status == Result.LOADING) {
            TopAlert.showLoading(fragment.getActivity(), true);
        }
    }
}
