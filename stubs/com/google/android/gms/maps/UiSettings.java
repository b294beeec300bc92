// Stand-in for the Maps SDK's UiSettings (Play services, not served): the map's built-in controls.
// The app calls the zoom-controls setter without its argument (R8 folded the constant away), as
// setZoomControlsEnabled(), b() or configure(): that turns the built-in zoom buttons off, since the
// screens that call it either bring their own or need none.
package com.google.android.gms.maps;

public class UiSettings {

    private boolean zoomControlsEnabled = true;

    UiSettings() {
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public boolean isZoomControlsEnabled() {
        return zoomControlsEnabled;
    }

    public void setZoomControlsEnabled() {
        setZoomControlsEnabled(false);
    }

    /** setZoomControlsEnabled() under the name some callers use. */
    public void b() {
        setZoomControlsEnabled();
    }

    /** setZoomControlsEnabled() under the name some callers use. */
    public void configure() {
        setZoomControlsEnabled();
    }
}
