// Stand-in for the Maps SDK's GoogleMap (Play services, not served): keeps the markers, circles,
// polylines, camera, map type, style, UI settings and listeners the app gives it, and draws
// nothing. Its visible region is worked out from the camera and the map view's size, so it is
// never null. Camera moves are followed by onCameraIdle on the main looper. The field `delegate` is
// the map's IGoogleMapDelegate, which inlined library code calls.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.util.DisplayMetrics;
import android.view.View;

import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GoogleMap {

    public static final int MAP_TYPE_NONE = 0;
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_TERRAIN = 3;
    public static final int MAP_TYPE_HYBRID = 4;

    static final float MIN_ZOOM = 2f;
    static final float MAX_ZOOM = 21f;

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnMarkerClickListener {
        /** Returns true when it handled the click, so the map's default (centre, info window) is skipped. */
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDrag(Marker marker);

        void onMarkerDragStart(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    public final IGoogleMapDelegate delegate;

    private final View view;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Marker> markers = new ArrayList<>();
    private final List<Circle> circles = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();

    private CameraPosition camera = new CameraPosition(new LatLng(0.0, 0.0), MIN_ZOOM, 0f, 0f);
    private int mapType = MAP_TYPE_NORMAL;
    private MapStyleOptions mapStyle;
    private OnCameraIdleListener onCameraIdleListener;
    private OnMarkerClickListener onMarkerClickListener;
    private OnMarkerDragListener onMarkerDragListener;
    private boolean cameraIdlePending;

    /** Made by SupportMapFragment for its view, whose size is the viewport. */
    GoogleMap(View view) {
        this.view = view;
        this.delegate = new Delegate();
    }

    // Markers, circles, polylines.

    public Marker addMarker(MarkerOptions options) {
        if (options.getPosition() == null) {
            throw new IllegalArgumentException("no position");
        }
        Marker marker = new Marker(options, markers::remove, this::closeOtherInfoWindows);
        markers.add(marker);
        return marker;
    }

    public Circle addCircle(CircleOptions options) {
        if (options.getCenter() == null) {
            throw new NullPointerException("center must not be null.");
        }
        Circle circle = new Circle(options, circles::remove);
        circles.add(circle);
        return circle;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options, polylines::remove);
        polylines.add(polyline);
        return polyline;
    }

    /** Removes every marker, circle and polyline; camera, settings and listeners stay. */
    public void clear() {
        for (Marker marker : new ArrayList<>(markers)) {
            marker.remove();
        }
        for (Circle circle : new ArrayList<>(circles)) {
            circle.remove();
        }
        for (Polyline polyline : new ArrayList<>(polylines)) {
            polyline.remove();
        }
    }

    /** The markers now on the map, in the order they were added. */
    public List<Marker> getMarkers() {
        // These getters, and getMapStyle, are not on the real GoogleMap, which hands out no list
        // of its shapes.
        return Collections.unmodifiableList(new ArrayList<>(markers));
    }

    /** The circles now on the map, in the order they were added. */
    public List<Circle> getCircles() {
        return Collections.unmodifiableList(new ArrayList<>(circles));
    }

    /** The polylines now on the map, in the order they were added. */
    public List<Polyline> getPolylines() {
        return Collections.unmodifiableList(new ArrayList<>(polylines));
    }

    private void closeOtherInfoWindows(Marker shown) {
        for (Marker marker : markers) {
            if (marker != shown) {
                marker.hideInfoWindow();
            }
        }
    }

    // Camera.

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        if (update == null) {
            throw new NullPointerException("CameraUpdate must not be null.");
        }
        applyCamera(update.wrapper);
    }

    private void applyCamera(ObjectWrapper wrapped) {
        CameraUpdate.Move move = (CameraUpdate.Move) ObjectWrapper.unwrap(wrapped);
        CameraPosition next = move.apply(camera, viewportWidth(), viewportHeight(), density());
        float zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, next.zoom));
        camera = new CameraPosition(next.target, zoom, next.tilt, next.bearing);
        cameraMoved();
    }

    /** After a move the camera comes to rest: onCameraIdle follows on the main looper, once per batch of moves. */
    private void cameraMoved() {
        if (cameraIdlePending) {
            return;
        }
        cameraIdlePending = true;
        mainHandler.post(() -> {
            cameraIdlePending = false;
            if (onCameraIdleListener != null) {
                onCameraIdleListener.onCameraIdle();
            }
        });
    }

    public Projection getProjection() {
        return new Projection(camera, viewportWidth(), viewportHeight(), density());
    }

    private DisplayMetrics displayMetrics() {
        return view.getResources().getDisplayMetrics();
    }

    /**
     * A view not yet laid out falls back to the screen size. The real SDK throws
     * IllegalStateException for newLatLngBounds before layout.
     */
    private int viewportWidth() {
        return view.getWidth() > 0 ? view.getWidth() : displayMetrics().widthPixels;
    }

    private int viewportHeight() {
        return view.getHeight() > 0 ? view.getHeight() : displayMetrics().heightPixels;
    }

    private float density() {
        return displayMetrics().density;
    }

    // Map type, style, settings.

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int type) {
        mapType = type;
    }

    /** Returns false (and keeps the style) when the JSON is not a style array; null resets the style. */
    public boolean setMapStyle(MapStyleOptions style) {
        if (style != null) {
            try {
                new JSONArray(style.getJson());
            } catch (JSONException e) {
                return false;
            }
        }
        mapStyle = style;
        return true;
    }

    /** The style last set, or null for the default one. */
    public MapStyleOptions getMapStyle() {
        return mapStyle;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    // Listeners.

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        onCameraIdleListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public void setOnMarkerDragListener(OnMarkerDragListener listener) {
        onMarkerDragListener = listener;
    }

    // What a user's gestures on a marker do (nothing is drawn, so a run or a test asks for them).

    /**
     * A tap on the marker: the click listener first; unless it handled the tap, the camera centres
     * on the marker and its info window opens. Returns whether the listener handled it.
     */
    public boolean performMarkerClick(Marker marker) {
        if (!markers.contains(marker)) {
            throw new IllegalArgumentException("marker is not on this map");
        }
        if (onMarkerClickListener != null && onMarkerClickListener.onMarkerClick(marker)) {
            return true;
        }
        camera = new CameraPosition(marker.getPosition(), camera.zoom, camera.tilt, camera.bearing);
        cameraMoved();
        marker.showInfoWindow();
        return false;
    }

    /** A long-press drag of a draggable marker to a new position: drag start, drag, drag end. */
    public void performMarkerDrag(Marker marker, LatLng to) {
        if (!markers.contains(marker)) {
            throw new IllegalArgumentException("marker is not on this map");
        }
        if (!marker.isDraggable()) {
            return;
        }
        OnMarkerDragListener listener = onMarkerDragListener;
        if (listener != null) {
            listener.onMarkerDragStart(marker);
        }
        marker.setPosition(to);
        if (listener != null) {
            listener.onMarkerDrag(marker);
            listener.onMarkerDragEnd(marker);
        }
    }

    private final class Delegate implements IGoogleMapDelegate {

        @Override
        public int getMapType() throws RemoteException {
            return mapType;
        }

        @Override
        public void updateCamera(ObjectWrapper cameraUpdate) throws RemoteException {
            if (cameraUpdate == null) {
                throw new NullPointerException("CameraUpdate must not be null.");
            }
            applyCamera(cameraUpdate);
        }

        @Override
        public Polyline addPolyline(PolylineOptions options) throws RemoteException {
            return GoogleMap.this.addPolyline(options);
        }
    }
}
