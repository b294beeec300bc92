// Stand-in for Google Maps' Dot (Play services, not served): a dot in a polyline's stroke pattern.
package com.google.android.gms.maps.model;

public final class Dot extends PatternItem {

    public Dot() {
        super(TYPE_DOT, null);
    }
}
