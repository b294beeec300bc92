// Stand-in for android-maps-utils' clustering Algorithm (not served): holds the items and groups
// them by distance: at a zoom level, items within 100 dp of an unclaimed item (in screen terms, on
// the Web Mercator projection) join its cluster. Items without a position are kept but not shown.
// `lock` is its read-write lock as a field (the app takes its write lock directly, from inlined
// ClusterManager.removeItem); lock() and unlock() take and release that write lock.
package com.google.maps.android.clustering.algo;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class Algorithm<T extends ClusterItem> {

    static final double MAX_DISTANCE_DP = 100.0;
    static final double TILE_SIZE_DP = 256.0;

    public final ReadWriteLock lock = new ReentrantReadWriteLock();

    private final Set<T> items = new LinkedHashSet<>();

    public void lock() {
        lock.writeLock().lock();
    }

    public void unlock() {
        lock.writeLock().unlock();
    }

    public boolean addItem(T item) {
        return items.add(item);
    }

    public boolean removeItem(T item) {
        return items.remove(item);
    }

    public void clearItems() {
        items.clear();
    }

    public Collection<T> getItems() {
        return Collections.unmodifiableCollection(new ArrayList<>(items));
    }

    /** The clusters at the given zoom (whole levels), in the order of their first item. */
    public Set<? extends Cluster<T>> getClusters(float zoom) {
        double span = MAX_DISTANCE_DP / Math.pow(2.0, Math.floor(zoom)) / TILE_SIZE_DP;
        List<T> positioned = new ArrayList<>();
        for (T item : items) {
            if (item.getPosition() != null) {
                positioned.add(item);
            }
        }
        Set<T> claimed = new HashSet<>();
        Set<StaticCluster<T>> clusters = new LinkedHashSet<>();
        for (T item : positioned) {
            if (claimed.contains(item)) {
                continue;
            }
            LatLng center = item.getPosition();
            double x = x(center);
            double y = y(center);
            StaticCluster<T> cluster = new StaticCluster<>(center);
            for (T other : positioned) {
                // A claimed item stays in its first cluster here; the library's distance-based
                // algorithm moves it to a later cluster whose centre is nearer.
                if (claimed.contains(other)) {
                    continue;
                }
                LatLng position = other.getPosition();
                if (Math.abs(x(position) - x) <= span / 2.0 && Math.abs(y(position) - y) <= span / 2.0) {
                    cluster.add(other);
                    claimed.add(other);
                }
            }
            clusters.add(cluster);
        }
        return clusters;
    }

    private static double x(LatLng position) {
        return (position.longitude + 180.0) / 360.0;
    }

    private static double y(LatLng position) {
        double sin = Math.max(-0.9999, Math.min(0.9999, Math.sin(Math.toRadians(position.latitude))));
        return 0.5 - Math.log((1.0 + sin) / (1.0 - sin)) / (4.0 * Math.PI);
    }
}
