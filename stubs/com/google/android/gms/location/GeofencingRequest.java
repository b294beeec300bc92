// Stand-in for Play services' GeofencingRequest (not served here): the geofences to add, the
// initial trigger, a tag and the caller's attribution tag.
package com.google.android.gms.location;

import com.google.android.gms.location.internal.ParcelableGeofence;

import java.util.ArrayList;
import java.util.List;

public final class GeofencingRequest {

    public final List<ParcelableGeofence> geofences;
    public final int initialTrigger;
    public final String tag;
    public final String attributionTag;

    public GeofencingRequest(List<ParcelableGeofence> geofences, int initialTrigger, String tag, String attributionTag) {
        this.geofences = new ArrayList<>(geofences);
        this.initialTrigger = initialTrigger;
        this.tag = tag;
        this.attributionTag = attributionTag;
    }
}
