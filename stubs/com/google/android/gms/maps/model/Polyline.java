// Stand-in for Google Maps' Polyline (Play services, not served): a line through points on one
// map, with its width, colour, joint type and stroke pattern. Nothing is drawn; remove() takes it
// off its map.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

public final class Polyline extends MapObject<Polyline> {

    private final List<LatLng> points;
    private final float width;
    private final int color;
    private final int jointType;
    private final List<PatternItem> pattern;

    /** Made by the map that holds the polyline; onRemove takes it off that map. */
    public Polyline(PolylineOptions options, Consumer<Polyline> onRemove) {
        super(onRemove);
        this.points = new ArrayList<>(options.getPoints());
        this.width = options.getWidth();
        this.color = options.getColor();
        this.jointType = options.getJointType();
        this.pattern = options.getPattern() == null ? null : new ArrayList<>(options.getPattern());
    }

    public List<LatLng> getPoints() {
        return Collections.unmodifiableList(points);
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
        return pattern == null ? null : Collections.unmodifiableList(pattern);
    }

    @Override
    public String toString() {
        return "Polyline{points=" + points + "}";
    }
}
