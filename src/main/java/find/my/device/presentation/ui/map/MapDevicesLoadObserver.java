package find.my.device.presentation.ui.map;

import app.device.sync.Result;

import androidx.lifecycle.Observer;

/**
 * Type 0 sends the result to onGetPlaces. Any other value sends it to onGetDevices. The payload
 * must be a Result.
 */
public final class MapDevicesLoadObserver implements Observer {
    public final MapFragment fragment;
    public final int type;

    public MapDevicesLoadObserver(MapFragment mapFragment, int type) {
        this.type = type;
        this.fragment = mapFragment;
    }

    @Override
    public final void onChanged(Object value) {
        switch (type) {
            case 0:
                this.fragment.onGetPlaces((Result) value);
                return;
            default:
                this.fragment.onGetDevices((Result) value);
                return;
        }
    }
}
