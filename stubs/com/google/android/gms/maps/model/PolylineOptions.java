// Stand-in for Google Maps' PolylineOptions (Play services, not served): what a new polyline
// starts with. Callers write its fields directly (inlined builder code): points, width, color,
// jointType, pattern.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions {

    static final float DEFAULT_WIDTH = 10f;
    static final int DEFAULT_COLOR = 0xff000000;
    static final int DEFAULT_JOINT_TYPE = 0;

    public final List<LatLng> points = new ArrayList<>();
    public float width = DEFAULT_WIDTH;
    public int color = DEFAULT_COLOR;
    public int jointType = DEFAULT_JOINT_TYPE;
    public List<PatternItem> pattern;

    public PolylineOptions() {
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public float getWidth() {
        return width;
    }

    public int getColor() {
        return color;
    }

    public int getJointType() {
        return jointType;
    }

    public List<PatternItem> getPattern() {
        return pattern;
    }
}
