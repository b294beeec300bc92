// Stand-in for Play services' GeofencingRequest (not served here): the geofences to add, the
// initial trigger, a tag and the caller's attribution tag.
package com.google.android.gms.location;

import java.util.ArrayList;
import java.util.List;

import locationinternal.CircleGeofence;

public final class GeofencingRequest {

    public final List<CircleGeofence> geofences;
    public final int initialTrigger;
    public final String tag;
    public final String attributionTag;

    public GeofencingRequest(List<CircleGeofence> geofences, int initialTrigger, String tag, String attributionTag) {
        this.geofences = new ArrayList<>(geofences);
        this.initialTrigger = initialTrigger;
        this.tag = tag;
        this.attributionTag = attributionTag;
    }
}
