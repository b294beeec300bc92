// Stand-in for Google Maps' CircleOptions (Play services, not served): what a new circle starts
// with. Callers use the builder methods or write the fields directly (inlined builder code); the
// radius is in metres.
package com.google.android.gms.maps.model;

public final class CircleOptions {

    public LatLng center;
    public double radius;
    public float strokeWidth = 10f;
    public int strokeColor = 0xff000000;
    public int fillColor = 0x00000000;

    public CircleOptions() {
    }

    public CircleOptions center(LatLng center) {
        if (center == null) {
            throw new NullPointerException("center must not be null.");
        }
        this.center = center;
        return this;
    }

    public CircleOptions radius(double radius) {
        this.radius = radius;
        return this;
    }

    public CircleOptions strokeWidth(float width) {
        strokeWidth = width;
        return this;
    }

    public CircleOptions strokeColor(int color) {
        strokeColor = color;
        return this;
    }

    public CircleOptions fillColor(int color) {
        fillColor = color;
        return this;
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
}
