// Stand-in for android-maps-utils' Cluster (not served): a group of nearby cluster items at one
// position. a() is getSize under the name some callers use.
package com.google.maps.android.clustering;

import com.google.android.gms.maps.model.LatLng;

import java.util.Collection;

public interface Cluster<T extends ClusterItem> {

    LatLng getPosition();

    Collection<T> getItems();

    int getSize();

    default int a() {
        return getSize();
    }
}
