// Stand-in for a Play services ads remote callback (not served here): a(data) hands an ad result
// across the binder, which may fail with a RemoteException.
package com.google.android.gms.internal.ads;

import android.os.RemoteException;

public interface nv {
    void a(Object data) throws RemoteException;
}
