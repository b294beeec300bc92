// Stand-in for the Maps SDK's IGoogleMapDelegate (Play services, not served): the object behind a
// GoogleMap (its field `delegate`) that the app calls directly where library code was
// inlined: the map type, applying a wrapped camera move, adding a polyline.
package com.google.android.gms.maps.internal;

import android.os.RemoteException;

import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

public interface IGoogleMapDelegate {

    int getMapType() throws RemoteException;

    /** Applies a camera move made by CameraUpdateFactory (or its delegate). */
    void updateCamera(ObjectWrapper cameraUpdate) throws RemoteException;

    Polyline addPolyline(PolylineOptions options) throws RemoteException;
}
