// Stand-in for Google Maps' VisibleRegion (Play services, not served): the part of the world the
// map camera shows. Callers read its bounds as `latLngBounds`, or as `e` and `location` (names
// left by the decompile); all three hold the same bounds.
package com.google.android.gms.maps.model;

public final class VisibleRegion {

    public final LatLngBounds latLngBounds;
    public final LatLngBounds e;
    public final LatLngBounds location;

    public VisibleRegion(LatLngBounds latLngBounds) {
        this.latLngBounds = latLngBounds;
        this.e = latLngBounds;
        this.location = latLngBounds;
    }
}
