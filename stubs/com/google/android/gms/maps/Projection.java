// Stand-in for the Maps SDK's Projection (Play services, not served): what the camera shows, worked
// out from its target and zoom and the map view's size on the Web Mercator projection (at zoom z
// the world is 256 * 2^z dp wide).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

/**
 * Only the visible region is given. The real Projection also converts between screen points and
 * LatLng.
 */
public final class Projection {

    static final double TILE_SIZE_DP = 256.0;

    private final VisibleRegion visibleRegion;

    Projection(CameraPosition camera, int widthPx, int heightPx, float density) {
        double scale = worldSizePx(camera.zoom, density);
        double centerX = x(camera.target.longitude);
        double centerY = y(camera.target.latitude);
        double halfWidth = widthPx / 2.0 / scale;
        double halfHeight = heightPx / 2.0 / scale;
        double north = latitude(Math.max(0.0, centerY - halfHeight));
        double south = latitude(Math.min(1.0, centerY + halfHeight));
        double west;
        double east;
        if (halfWidth * 2.0 >= 1.0) {
            west = -180.0;
            east = Math.nextDown(180.0);
        } else {
            west = longitude(centerX - halfWidth);
            east = longitude(centerX + halfWidth);
        }
        visibleRegion = new VisibleRegion(new LatLngBounds(new LatLng(south, west), new LatLng(north, east)));
    }

    public VisibleRegion getVisibleRegion() {
        return visibleRegion;
    }

    // Web Mercator: world coordinates x (west to east) and y (north to south) in [0, 1].

    static double worldSizePx(double zoom, float density) {
        return TILE_SIZE_DP * density * Math.pow(2.0, zoom);
    }

    static double x(double longitude) {
        return (longitude + 180.0) / 360.0;
    }

    static double y(double latitude) {
        double sin = Math.max(-0.9999, Math.min(0.9999, Math.sin(Math.toRadians(latitude))));
        return 0.5 - Math.log((1.0 + sin) / (1.0 - sin)) / (4.0 * Math.PI);
    }

    static double longitude(double x) {
        return x * 360.0 - 180.0;
    }

    static double latitude(double y) {
        return 90.0 - Math.toDegrees(2.0 * Math.atan(Math.exp((y - 0.5) * 2.0 * Math.PI)));
    }
}
