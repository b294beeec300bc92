// Stand-in for a Play services ads remote callback (not served here): deliver(data) hands an ad
// result across the binder, which may fail with a RemoteException.
package com.google.android.gms.internal.ads;

import android.os.RemoteException;

public interface RemoteAdCallback {
    void deliver(Object data) throws RemoteException;
}
