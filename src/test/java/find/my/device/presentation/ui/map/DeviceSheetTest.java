package find.my.device.presentation.ui.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonObject;

import devices.Device;

import find.my.device.R;

import org.junit.Test;

/** A device's sheet on the map, opened from the device's cell. */
public class DeviceSheetTest extends MapFixture {

    private String me;

    /** Ann's phone (cell 1, never located) and her tablet (cell 2) are on the map's device list. */
    private void devices() {
        // Ann's own phone is device-1. Only the tablet gets a position and a battery charge.
        me = me();
        JsonObject tablet = device(me, "device-2", "Tablet");
        tablet.addProperty("latitude", 52.52);
        tablet.addProperty("longitude", 13.40);
        tablet.addProperty("batteryCharge", 50);
        launch();
        click(R.id.view_map_category_selector_devices_layout);
    }

    private String name() {
        return text(R.id.bottom_sheet_device_name_text_view);
    }

    @Test
    public void deviceCellCentresOnTheDeviceAndOpensItsHistory() {
        devices();
        clickCell(R.id.fragment_map_devices_recycler_view, 1);
        assertEquals("Ann's phone", name());
        // The phone's sheet hides removal. The tablet's sheet below shows it.
        assertEquals(View.GONE, activity.findViewById(R.id.bottom_sheet_device_remove_from_account_button).getVisibility());

        clickCell(R.id.fragment_map_devices_recycler_view, 2);
        assertEquals("Tablet", name());
        // Clicking the cell centres the camera on the coordinates set in devices().
        assertEquals(new LatLng(52.52, 13.40), googleMap().getCameraPosition().target);
        assertTrue(activity.findViewById(R.id.bottom_sheet_device_remove_from_account_button).isShown());

        click(R.id.bottom_sheet_device_history_card_view);
        assertEquals(R.id.fragment_device_location_history, destination());
        // The history screen receives the device serialized under "BUNDLE_DEVICE".
        assertEquals("device-2", ((Device) screen().getArguments().getSerializable("BUNDLE_DEVICE")).id);
    }

    @Test
    public void primarySwitchMakesTheDevicePrimary() {
        devices();
        clickCell(R.id.fragment_map_devices_recycler_view, 2);
        CompoundButton primary = activity.findViewById(R.id.bottom_sheet_device_is_primary_switch);

        primary.setChecked(true);
        settle();

        // Only one device stays primary. Turning the switch on clears device-1 and locks the
        // switch.
        assertTrue(backend.devices.get("device-2").get("primary").getAsBoolean());
        assertFalse(backend.devices.get("device-1").get("primary").getAsBoolean());
        assertFalse(primary.isEnabled());
    }

    @Test
    public void noteIsSavedAndClearedAsAnEmptyNote() {
        devices();
        clickCell(R.id.fragment_map_devices_recycler_view, 2);

        // A second pass with "" checks that an empty note is stored as an empty string and that
        // the sheet falls back to the device name.
        for (String note : new String[] {"Kitchen", ""}) {
            click(R.id.bottom_sheet_device_edit_note_image_view);
            ((EditText) dialog("ld.m").getView().findViewById(R.id.dialog_change_device_note_edit_text)).setText(note);
            clickIn("ld.m", R.id.dialog_change_device_note_confirm_button);
            assertEquals(note, backend.devices.get("device-2").get("note").getAsString());
            assertEquals(note.isEmpty() ? "Tablet" : note, name());
        }
    }

    @Test
    public void updateAsksTheDeviceForAFreshPosition() {
        devices();
        clickCell(R.id.fragment_map_devices_recycler_view, 2);

        click(R.id.bottom_sheet_device_update_image_view);

        // The request stores the tablet's known position as a new point in "locations".
        JsonObject point = backend.table("locations").values().iterator().next();
        assertEquals("device-2", point.get("deviceId").getAsString());
        assertEquals(52.52, point.get("latitude").getAsDouble(), 0);
        assertEquals("Tablet", name());

        // A device that never reported can't be asked.
        clickCell(R.id.fragment_map_devices_recycler_view, 1);
        click(R.id.bottom_sheet_device_update_image_view);
        assertTrue(texts(), texts().contains("Could not update the location"));
        // The refused request for the phone adds no point, so the tablet's point is still the only
        // one.
        assertEquals(1, backend.table("locations").size());
    }

    @Test
    public void anotherDeviceIsRemovedFromTheAccount() {
        devices();
        clickCell(R.id.fragment_map_devices_recycler_view, 2);

        click(R.id.bottom_sheet_device_remove_from_account_button);
        clickIn("ld.r0", R.id.dialog_remove_device_from_account_remove_button);

        assertTrue(backend.devices.get("device-2").get("loggedOut").getAsBoolean());
        // Before removal there were three cells: the add cell, the phone and the tablet. Removing
        // the tablet leaves two.
        assertEquals(2, list(R.id.fragment_map_devices_recycler_view).getAdapter().getItemCount());
        // The sheet closes once its device is gone.
        assertFalse(activity.findViewById(R.id.bottom_sheet_device_name_text_view).isShown());
    }
}
