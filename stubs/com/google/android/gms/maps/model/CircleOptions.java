// Stand-in for Google Maps' CircleOptions (Play services, not served): what a new circle starts
// with. Callers use the builder methods or write the fields directly under the names the decompile
// left: a = center, b = radius (metres), c = stroke width, d = stroke colour, e = fill colour.
package com.google.android.gms.maps.model;

public final class CircleOptions {

    public LatLng a;
    public double b;
    public float c = 10f;
    public int d = 0xff000000;
    public int e = 0x00000000;

    public CircleOptions() {
    }

    public CircleOptions center(LatLng center) {
        if (center == null) {
            throw new NullPointerException("center must not be null.");
        }
        a = center;
        return this;
    }

    public CircleOptions radius(double radius) {
        b = radius;
        return this;
    }

    public CircleOptions strokeWidth(float width) {
        c = width;
        return this;
    }

    public CircleOptions strokeColor(int color) {
        d = color;
        return this;
    }

    public CircleOptions fillColor(int color) {
        e = color;
        return this;
    }

    public LatLng getCenter() {
        return a;
    }

    public double getRadius() {
        return b;
    }

    public float getStrokeWidth() {
        return c;
    }

    public int getStrokeColor() {
        return d;
    }

    public int getFillColor() {
        return e;
    }
}
