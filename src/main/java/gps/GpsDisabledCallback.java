package gps;

import dialogs.GpsDisabledDialog;

import find.my.device.presentation.ui.map.MapFragment;

/**
 * GpsDisabledDialog's callback from the map: its enable button opens the owner's location
 * settings.
 */
public final class GpsDisabledCallback implements GpsDisabledDialog.DialogCallback {
    /**
     * The map screen the dialog belongs to, set once at construction.
     */
    public final MapFragment owner;

    public GpsDisabledCallback(MapFragment owner) {
        this.owner = owner;
    }
}
