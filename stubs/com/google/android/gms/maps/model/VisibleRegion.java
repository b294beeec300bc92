// Stand-in for Google Maps' VisibleRegion (Play services, not served): the part of the world the
// map camera shows, read as its bounds `latLngBounds`.
package com.google.android.gms.maps.model;

public final class VisibleRegion {

    /**
     * Google Maps' VisibleRegion also holds four corner points; only the bounds exist here.
     */
    public final LatLngBounds latLngBounds;

    public VisibleRegion(LatLngBounds latLngBounds) {
        this.latLngBounds = latLngBounds;
    }
}
