// Stand-in for Play services' Geofence (not served here): a geofence to add to a request.
package com.google.android.gms.location;

public interface Geofence {
}
