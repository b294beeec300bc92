// Stand-in for the Maps SDK's CameraUpdateFactory (Play services, not served): makes camera moves
// to a position and zoom, or to fit bounds. Its `delegate` (zoom in / zoom out, used by app code
// that inlined the library) is set once a map is ready, as in the real SDK.
package com.google.android.gms.maps;

import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    public static ICameraUpdateFactoryDelegate delegate;

    private CameraUpdateFactory() {
    }

    /** Called when a map becomes ready. */
    static void initialize() {
        if (delegate == null) {
            delegate = new Delegate();
        }
    }

    /**
     * Works before any map is ready; the real factory throws a NullPointerException until it has
     * been initialized.
     */
    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        if (latLng == null) {
            throw new NullPointerException("latLng must not be null");
        }
        return of((current, width, height, density) -> new CameraPosition(latLng, zoom, current.tilt, current.bearing));
    }

    /** Centres the bounds and takes the largest zoom at which they fit inside the padding. */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        if (bounds == null) {
            throw new NullPointerException("bounds must not be null");
        }
        return of((current, width, height, density) -> {
            double west = Projection.x(bounds.southwest.longitude);
            double east = Projection.x(bounds.northeast.longitude);
            if (east < west) {
                east += 1.0;
            }
            double north = Projection.y(bounds.northeast.latitude);
            double south = Projection.y(bounds.southwest.latitude);
            double spanX = east - west;
            double spanY = south - north;
            double availableWidth = Math.max(1, width - 2 * padding);
            double availableHeight = Math.max(1, height - 2 * padding);
            double scale = Double.POSITIVE_INFINITY;
            if (spanX > 0) {
                scale = Math.min(scale, availableWidth / spanX);
            }
            if (spanY > 0) {
                scale = Math.min(scale, availableHeight / spanY);
            }
            float zoom = Double.isInfinite(scale)
                    ? GoogleMap.MAX_ZOOM
                    : (float) (Math.log(scale / (Projection.TILE_SIZE_DP * density)) / Math.log(2.0));
            LatLng center = new LatLng(Projection.latitude((north + south) / 2.0), Projection.longitude((west + east) / 2.0));
            return new CameraPosition(center, zoom, current.tilt, current.bearing);
        });
    }

    /**
     * Package-private here. The real zoomBy is public, as are zoomIn and zoomOut, which this stub
     * lacks.
     */
    static CameraUpdate zoomBy(float amount) {
        return of((current, width, height, density) -> new CameraPosition(current.target, current.zoom + amount, current.tilt, current.bearing));
    }

    private static CameraUpdate of(CameraUpdate.Move move) {
        return new CameraUpdate(ObjectWrapper.wrap(move));
    }

    private static final class Delegate implements ICameraUpdateFactoryDelegate {

        @Override
        public ObjectWrapper zoomIn() {
            return zoomBy(1f).wrapper;
        }

        @Override
        public ObjectWrapper zoomOut() {
            return zoomBy(-1f).wrapper;
        }
    }
}
