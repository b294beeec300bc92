// Stand-in for the Maps SDK's CameraUpdate (Play services, not served): a camera move made by
// CameraUpdateFactory, which GoogleMap.moveCamera applies. The move travels wrapped in an
// ObjectWrapper, as the app also hands such wrappers to IGoogleMapDelegate.updateCamera itself.
package com.google.android.gms.maps;

import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {

    /** A camera move: the new position from the current one and the map view's size. */
    interface Move {
        CameraPosition apply(CameraPosition current, int widthPx, int heightPx, float density);
    }

    final ObjectWrapper wrapper;

    CameraUpdate(ObjectWrapper wrapper) {
        this.wrapper = wrapper;
    }
}
