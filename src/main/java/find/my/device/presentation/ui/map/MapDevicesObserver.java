package find.my.device.presentation.ui.map;

import app.device.sync.Result;

import androidx.lifecycle.Observer;

/**
 * Type 0 and any other value send the result to onGetDevices. The cast to Result fails on any
 * other payload.
 */
public final class MapDevicesObserver implements Observer {
    public final MapFragment fragment;
    public final int type;

    public MapDevicesObserver(MapFragment mapFragment, int type) {
        this.type = type;
        this.fragment = mapFragment;
    }

    @Override
    public final void onChanged(Object value) {
        switch (type) {
            case 0:
                this.fragment.onGetDevices((Result) value);
                return;
            default:
                this.fragment.onGetDevices((Result) value);
                return;
        }
    }
}
