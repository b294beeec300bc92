// Stand-in for Google Maps' Gap (Play services, not served): a gap in a polyline's stroke pattern.
// The callers make it without a length, so it takes a default length.
package com.google.android.gms.maps.model;

public final class Gap extends PatternItem {

    static final float DEFAULT_LENGTH = 20f;

    /**
     * Google Maps' Gap takes its length as an argument; here it is always 20.
     */
    public Gap() {
        super(TYPE_GAP, DEFAULT_LENGTH);
    }
}
