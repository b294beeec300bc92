// Stand-in for android-maps-utils' ClusterItem (not served): something with a position that a
// ClusterManager can show on the map.
package com.google.maps.android.clustering;

import com.google.android.gms.maps.model.LatLng;

public interface ClusterItem {

    LatLng getPosition();
}
