// Stand-in for Google Maps' MarkerOptions (Play services, not served): what a new marker starts
// with. Callers set the icon through icon(...) or write it straight into the field `icon` (inlined
// builder code).
package com.google.android.gms.maps.model;

public final class MarkerOptions {

    public BitmapDescriptor icon;

    private LatLng position;
    private boolean draggable;

    public MarkerOptions() {
    }

    public MarkerOptions position(LatLng position) {
        if (position == null) {
            throw new IllegalArgumentException("latlng cannot be null - a position is required.");
        }
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        this.draggable = draggable;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public boolean isDraggable() {
        return draggable;
    }
}
