// Stand-in for Google Maps' PolylineOptions (Play services, not served): what a new polyline
// starts with. Callers write its fields directly, some under the real names (points, width, color,
// jointType, pattern), some under the names the decompile left (a, b, c, j, k). `a` and `points`
// are one list; for the other pairs a caller writes one of the two, and the getters return the one
// that was changed from its default.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions {

    static final float DEFAULT_WIDTH = 10f;
    static final int DEFAULT_COLOR = 0xff000000;
    static final int DEFAULT_JOINT_TYPE = 0;

    public final List<LatLng> points = new ArrayList<>();
    public final List<LatLng> a = points;

    public float width = DEFAULT_WIDTH;
    public float b = DEFAULT_WIDTH;

    public int color = DEFAULT_COLOR;
    public int c = DEFAULT_COLOR;

    public int jointType = DEFAULT_JOINT_TYPE;
    public int j = DEFAULT_JOINT_TYPE;

    public List<PatternItem> pattern;
    public List<PatternItem> k;

    public PolylineOptions() {
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public float getWidth() {
        return width != DEFAULT_WIDTH ? width : b;
    }

    public int getColor() {
        return color != DEFAULT_COLOR ? color : c;
    }

    public int getJointType() {
        return jointType != DEFAULT_JOINT_TYPE ? jointType : j;
    }

    public List<PatternItem> getPattern() {
        return pattern != null ? pattern : k;
    }
}
