// Stand-in for android-maps-utils' ClusterManager (not served): keeps cluster items in its
// algorithm and, on cluster(), groups them for the map's current zoom and hands the groups to its
// renderer, which puts a marker per item or per group on the map. It is the map's camera-idle
// listener (re-clusters) and marker-click listener (passes a click on an item's marker to the item
// click listener) where the app hands it over. Clustering runs at once on the calling thread.
package com.google.maps.android.clustering;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.algo.Algorithm;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import java.util.Set;

public class ClusterManager<T extends ClusterItem> implements GoogleMap.OnCameraIdleListener, GoogleMap.OnMarkerClickListener {

    public interface OnClusterItemClickListener<T extends ClusterItem> {
        /** Returns true when it handled the click. */
        boolean onClusterItemClick(T item);
    }

    public final Algorithm<T> algorithm = new Algorithm<>();

    private final GoogleMap map;
    private DefaultClusterRenderer<T> renderer;
    private OnClusterItemClickListener<T> onClusterItemClickListener;

    public ClusterManager(Context context, GoogleMap map) {
        this.map = map;
        this.renderer = new DefaultClusterRenderer<>(context, map, this);
    }

    /** Takes the old renderer's markers off the map and shows the items through the new one. */
    public void setRenderer(DefaultClusterRenderer<T> renderer) {
        if (this.renderer != null && this.renderer != renderer) {
            this.renderer.onRemove();
        }
        this.renderer = renderer;
        cluster();
    }

    public void setOnClusterItemClickListener(OnClusterItemClickListener<T> listener) {
        onClusterItemClickListener = listener;
    }

    /** Adds the item; it shows on the map at the next cluster(). */
    public boolean addItem(T item) {
        algorithm.lock();
        try {
            return algorithm.addItem(item);
        } finally {
            algorithm.unlock();
        }
    }

    /** Removes every item; their markers go at the next cluster(). */
    public void clearItems() {
        algorithm.lock();
        try {
            algorithm.clearItems();
        } finally {
            algorithm.unlock();
        }
    }

    /** Groups the items for the map's current zoom and lets the renderer update the markers. */
    public void cluster() {
        Set<? extends Cluster<T>> clusters;
        algorithm.lock();
        try {
            clusters = algorithm.getClusters(map.getCameraPosition().zoom);
        } finally {
            algorithm.unlock();
        }
        renderer.onClustersChanged(clusters);
    }

    @Override
    public void onCameraIdle() {
        // This stub re-clusters on every idle; the library, with its default algorithm,
        // re-clusters only when the zoom has changed.
        cluster();
    }

    /** A click on an item's marker goes to the item click listener; other clicks are not handled. */
    @Override
    public boolean onMarkerClick(Marker marker) {
        T item = renderer.getClusterItem(marker);
        if (item != null && onClusterItemClickListener != null) {
            return onClusterItemClickListener.onClusterItemClick(item);
        }
        return false;
    }
}
