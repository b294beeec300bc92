// Stand-in for the Maps SDK's UiSettings (Play services, not served): the map's built-in controls.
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
}
