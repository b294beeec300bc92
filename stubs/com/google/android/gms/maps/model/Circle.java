// Stand-in for Google Maps' Circle (Play services, not served): a circle on one map with its
// centre, radius and colours. Nothing is drawn; remove() takes it off its map.
package com.google.android.gms.maps.model;

import java.util.function.Consumer;

public final class Circle extends MapObject<Circle> {

    private final LatLng center;
    private final double radius;
    private final float strokeWidth;
    private final int strokeColor;
    private final int fillColor;

    /** Made by the map that holds the circle; onRemove takes it off that map. */
    public Circle(CircleOptions options, Consumer<Circle> onRemove) {
        super(onRemove);
        this.center = options.getCenter();
        this.radius = options.getRadius();
        this.strokeWidth = options.getStrokeWidth();
        this.strokeColor = options.getStrokeColor();
        this.fillColor = options.getFillColor();
    }

    public LatLng getCenter() {
        return center;
    }

    public double getRadius() {
        return radius;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public int getFillColor() {
        return fillColor;
    }

    @Override
    public String toString() {
        return "Circle{center=" + center + ", radius=" + radius + "}";
    }
}
