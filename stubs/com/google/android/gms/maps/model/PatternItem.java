// Stand-in for Google Maps' PatternItem (Play services, not served): one element (dot, dash or
// gap) of a polyline's stroke pattern.
package com.google.android.gms.maps.model;

public class PatternItem {

    static final int TYPE_DASH = 0;
    static final int TYPE_DOT = 1;
    static final int TYPE_GAP = 2;

    private final int type;
    private final Float length;

    PatternItem(int type, Float length) {
        this.type = type;
        this.length = length;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PatternItem)) {
            return false;
        }
        PatternItem other = (PatternItem) o;
        return type == other.type && java.util.Objects.equals(length, other.length);
    }

    @Override
    public int hashCode() {
        return 31 * type + java.util.Objects.hashCode(length);
    }

    @Override
    public String toString() {
        return "[PatternItem: type=" + type + " length=" + length + "]";
    }
}
