// Stand-in for android-maps-utils' DefaultClusterRenderer (not served): puts the clusters it is
// given on the map, one marker per cluster that should render as a cluster (shouldRenderAsCluster,
// four items or more by default), else one marker per item. Item markers are kept in `markerCache`
// (its `cache` maps item to marker) and reused while their item stays shown; for a new item marker
// it calls onBeforeClusterItemRendered(item, options) before adding it and
// onClusterItemRendered(item, marker) after. Nothing is drawn and nothing moves: cluster markers
// carry no icon of their own.
package com.google.maps.android.clustering.view;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DefaultClusterRenderer<T extends ClusterItem> {

    static final int MIN_CLUSTER_SIZE = 4;

    /** The markers of the items now shown one by one. */
    public static final class MarkerCache<T> {

        public final Map<T, Marker> cache = new LinkedHashMap<>();
        private final Map<Marker, T> reverse = new HashMap<>();

        public Marker get(T item) {
            return cache.get(item);
        }

        public T get(Marker marker) {
            return reverse.get(marker);
        }

        void put(T item, Marker marker) {
            cache.put(item, marker);
            reverse.put(marker, item);
        }

        void remove(T item) {
            Marker marker = cache.remove(item);
            if (marker != null) {
                reverse.remove(marker);
            }
        }
    }

    public final MarkerCache<T> markerCache = new MarkerCache<>();

    private final GoogleMap map;
    private final Map<Marker, Cluster<T>> clusterMarkers = new LinkedHashMap<>();

    /**
     * Context and clusterManager are ignored here; the library uses them for icons and adds
     * markers through the manager's marker collections.
     */
    public DefaultClusterRenderer(Context context, GoogleMap map, ClusterManager<T> clusterManager) {
        this.map = map;
    }

    /** Whether the group gets one marker instead of one per item. */
    protected boolean shouldRenderAsCluster(Cluster<T> cluster) {
        return cluster.getSize() >= MIN_CLUSTER_SIZE;
    }

    /** The options (position already set) of a new item marker. */
    protected void onBeforeClusterItemRendered(T item, MarkerOptions markerOptions) {
    }

    /** The item's marker has just been added to the map. */
    protected void onClusterItemRendered(T item, Marker marker) {
    }

    public Marker getMarker(T item) {
        return markerCache.get(item);
    }

    public T getClusterItem(Marker marker) {
        return markerCache.get(marker);
    }

    public Cluster<T> getCluster(Marker marker) {
        return clusterMarkers.get(marker);
    }

    /** Brings the map's markers in line with the clusters. */
    public void onClustersChanged(Set<? extends Cluster<T>> clusters) {
        List<Cluster<T>> shownAsClusters = new ArrayList<>();
        Set<T> shownItems = new LinkedHashSet<>();
        for (Cluster<T> cluster : clusters) {
            if (shouldRenderAsCluster(cluster)) {
                shownAsClusters.add(cluster);
            } else {
                shownItems.addAll(cluster.getItems());
            }
        }

        // Item markers whose item is no longer shown alone, or that left the map (map.clear()), go.
        Set<Marker> onMap = new HashSet<>(map.getMarkers());
        for (Map.Entry<T, Marker> entry : new ArrayList<>(markerCache.cache.entrySet())) {
            if (!shownItems.contains(entry.getKey()) || !onMap.contains(entry.getValue())) {
                entry.getValue().remove();
                markerCache.remove(entry.getKey());
            }
        }

        for (Marker marker : clusterMarkers.keySet()) {
            marker.remove();
        }
        clusterMarkers.clear();
        for (Cluster<T> cluster : shownAsClusters) {
            // Unlike the library, no onBeforeClusterRendered or onClusterRendered hook is called.
            Marker marker = map.addMarker(new MarkerOptions().position(cluster.getPosition()));
            clusterMarkers.put(marker, cluster);
        }

        for (T item : shownItems) {
            Marker marker = markerCache.get(item);
            if (marker == null) {
                MarkerOptions options = new MarkerOptions().position(item.getPosition());
                onBeforeClusterItemRendered(item, options);
                marker = map.addMarker(options);
                markerCache.put(item, marker);
                onClusterItemRendered(item, marker);
            } else if (!marker.getPosition().equals(item.getPosition())) {
                marker.setPosition(item.getPosition());
            }
        }
    }

    /** Takes all of this renderer's markers off the map. */
    public void onRemove() {
        for (Marker marker : new ArrayList<>(markerCache.cache.values())) {
            marker.remove();
        }
        markerCache.cache.clear();
        markerCache.reverse.clear();
        for (Marker marker : clusterMarkers.keySet()) {
            marker.remove();
        }
        clusterMarkers.clear();
    }
}
