// Stand-in for an R8-merged Play services lambda (not served here) used as a RemoteCall. Kind 5 is
// "add geofences": it hands the request and PendingIntent (b, c) to the GeofencingClient and
// completes the call. No other kind is used by the app.
package com.google.android.gms.internal.ads;

import android.app.PendingIntent;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class dk0 implements RemoteCall<Object, TaskCompletionSource<Object>> {

    public final int a;
    public final Object b;
    public final Object c;

    public dk0(int kind, Object first, Object second) {
        a = kind;
        b = first;
        c = second;
    }

    @Override
    public void accept(Object client, TaskCompletionSource<Object> source) {
        if (a != 5) {
            throw new UnsupportedOperationException("dk0 kind " + a);
        }
        ((GeofencingClient) client).addGeofences((GeofencingRequest) b, (PendingIntent) c);
        source.setResult(null);
    }
}
