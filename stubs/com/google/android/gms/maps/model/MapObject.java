// Part of the Google Maps stand-ins (no Maps class of its own): what a circle, a polyline and a
// marker share, the hook their map gave them that takes them off it, run once by remove().
package com.google.android.gms.maps.model;

import java.util.function.Consumer;

abstract class MapObject<T> {

    private final Consumer<T> onRemove;
    boolean removed;

    MapObject(Consumer<T> onRemove) {
        this.onRemove = onRemove;
    }

    @SuppressWarnings("unchecked")
    public void remove() {
        if (removed) {
            return;
        }
        removed = true;
        onRemove.accept((T) this);
    }
}
