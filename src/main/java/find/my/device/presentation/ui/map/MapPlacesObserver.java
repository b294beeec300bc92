package find.my.device.presentation.ui.map;

import app.device.sync.Result;

import androidx.lifecycle.Observer;

import push.PushNotification;

/**
 * The payload type depends on the type code: 0 expects a PushNotification, and any other value
 * expects a Result. A mismatch throws ClassCastException.
 */
public final class MapPlacesObserver implements Observer {
    public final MapFragment fragment;
    public final int type;

    public MapPlacesObserver(MapFragment mapFragment, int type) {
        this.type = type;
        this.fragment = mapFragment;
    }

    @Override
    public final void onChanged(Object value) {
        switch (type) {
            case 0:
                this.fragment.onLocationUpdatedPush((PushNotification) value);
                return;
            default:
                this.fragment.onGetPlaces((Result) value);
                return;
        }
    }
}
