package find.my.device.presentation.ui.map;

import app.device.sync.Result;

import androidx.lifecycle.Observer;

/**
 * Type 0 sends the result to onGetUserAlert. Any other value sends it to onGetFriends. The payload
 * must be a Result.
 */
public final class MapFriendsObserver implements Observer {
    public final MapFragment fragment;
    public final int type;

    public MapFriendsObserver(MapFragment mapFragment, int type) {
        this.type = type;
        this.fragment = mapFragment;
    }

    @Override
    public final void onChanged(Object value) {
        switch (type) {
            case 0:
                this.fragment.onGetUserAlert((Result) value);
                return;
            default:
                this.fragment.onGetFriends((Result) value);
                return;
        }
    }
}
