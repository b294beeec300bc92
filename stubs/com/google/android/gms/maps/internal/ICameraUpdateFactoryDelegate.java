// Stand-in for the Maps SDK's ICameraUpdateFactoryDelegate (Play services, not served): the object
// behind CameraUpdateFactory that makes zoom-in and zoom-out camera moves, wrapped for
// IGoogleMapDelegate.updateCamera.
package com.google.android.gms.maps.internal;

import android.os.RemoteException;

import com.google.android.gms.dynamic.ObjectWrapper;

public interface ICameraUpdateFactoryDelegate {

    ObjectWrapper zoomIn() throws RemoteException;

    ObjectWrapper zoomOut() throws RemoteException;
}
