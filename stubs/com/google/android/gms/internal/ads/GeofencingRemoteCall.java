// Stand-in for an R8-merged Play services lambda (not served here) used as a RemoteCall. Kind 5 is
// "add geofences": it hands the request and PendingIntent to the GeofencingClient and completes
// the call. No other kind is used by the app.
package com.google.android.gms.internal.ads;

import android.app.PendingIntent;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class GeofencingRemoteCall implements RemoteCall<Object, TaskCompletionSource<Object>> {

    public final int kind;
    public final Object request;
    public final Object pendingIntent;

    public GeofencingRemoteCall(int kind, Object request, Object pendingIntent) {
        this.kind = kind;
        this.request = request;
        this.pendingIntent = pendingIntent;
    }

    @Override
    public void accept(Object client, TaskCompletionSource<Object> source) {
        if (kind != 5) {
            throw new UnsupportedOperationException("GeofencingRemoteCall kind " + kind);
        }
        ((GeofencingClient) client).addGeofences((GeofencingRequest) request, (PendingIntent) pendingIntent);
        source.setResult(null);
    }
}
