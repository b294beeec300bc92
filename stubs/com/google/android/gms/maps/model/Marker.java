// Stand-in for Google Maps' Marker (Play services, not served): a marker on one map, with its
// position, title, snippet, icon and info-window state. Nothing is drawn; remove() takes it off
// its map.
package com.google.android.gms.maps.model;

import java.util.function.Consumer;

public final class Marker extends MapObject<Marker> {

    private final Consumer<Marker> onShowInfoWindow;

    private LatLng position;
    private String title;
    private String snippet;
    private BitmapDescriptor icon;
    private boolean draggable;
    private boolean infoWindowShown;

    /**
     * Made by the map that holds the marker: onRemove takes it off that map, onShowInfoWindow lets
     * the map close the info window of its other markers.
     */
    public Marker(MarkerOptions options, Consumer<Marker> onRemove, Consumer<Marker> onShowInfoWindow) {
        super(onRemove);
        this.position = options.getPosition();
        this.icon = options.getIcon();
        this.draggable = options.isDraggable();
        this.onShowInfoWindow = onShowInfoWindow;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        if (position == null) {
            throw new IllegalArgumentException("latlng cannot be null - a position is required.");
        }
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    /** The marker's current image (null for the default pin). */
    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public boolean isDraggable() {
        return draggable;
    }

    public void showInfoWindow() {
        if (removed) {
            return;
        }
        infoWindowShown = true;
        onShowInfoWindow.accept(this);
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    @Override
    public void remove() {
        infoWindowShown = false;
        super.remove();
    }

    @Override
    public String toString() {
        return "Marker{position=" + position + ", title=" + title + ", snippet=" + snippet + "}";
    }
}
