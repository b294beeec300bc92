// Stand-in for Google Maps' RuntimeRemoteException (Play services, not served): the unchecked
// wrapper for a RemoteException from a maps delegate.
package com.google.android.gms.maps.model;

import android.os.RemoteException;

public final class RuntimeRemoteException extends RuntimeException {

    public RuntimeRemoteException(RemoteException cause) {
        super(cause);
    }
}
