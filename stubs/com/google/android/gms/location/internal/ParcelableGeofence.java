// Stand-in for Play services' ParcelableGeofence (not served here): the Geofence a
// Geofence.Builder makes, holding its parameters.
package com.google.android.gms.location.internal;

import com.google.android.gms.location.Geofence;

public final class ParcelableGeofence implements Geofence {

    public final String requestId;
    public final int transitionTypes;
    public final short type;
    public final double latitude;
    public final double longitude;
    public final float radius;
    public final long expirationTime;
    public final int notificationResponsiveness;
    public final int loiteringDelay;

    public ParcelableGeofence(String requestId, int transitionTypes, short type, double latitude, double longitude,
            float radius, long expirationTime, int notificationResponsiveness, int loiteringDelay) {
        this.requestId = requestId;
        this.transitionTypes = transitionTypes;
        this.type = type;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.expirationTime = expirationTime;
        this.notificationResponsiveness = notificationResponsiveness;
        this.loiteringDelay = loiteringDelay;
    }
}
