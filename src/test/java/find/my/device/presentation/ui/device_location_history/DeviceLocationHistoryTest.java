package find.my.device.presentation.ui.device_location_history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.android.gms.maps.GoogleMap;

import find.my.device.R;
import find.my.device.presentation.ui.profile.ProfileFixture;

import java.text.DateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.Test;

/** A device's location history, a day at a time, opened from the device's sheet on the map. */
public class DeviceLocationHistoryTest extends ProfileFixture {

    /** 1 May 2024 at that hour and minute, local time. */
    static long may(int day, int hour, int minute) {
        // GregorianCalendar counts months from 0, so 4 is May.
        return new GregorianCalendar(2024, 4, day, hour, minute).getTimeInMillis();
    }

    static String time(long time) {
        // The format follows the default locale the test runs in, so the expected text does too.
        return DateFormat.getTimeInstance(DateFormat.SHORT).format(new Date(time));
    }

    private void openHistory() {
        launch();
        click(R.id.view_map_category_selector_devices_layout);
        clickCell(R.id.fragment_map_devices_recycler_view, 1);
        click(R.id.bottom_sheet_device_history_card_view);
        assertEquals(R.id.fragment_device_location_history, destination());
    }

    private boolean shown(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void newestDayIsShownFirstAndItsPointsAreSteppedThrough() {
        me();
        location(me, may(1, 9, 0), 55.70, 37.50);
        location(me, may(1, 10, 0), 55.71, 37.51);
        location(me, may(2, 9, 0), 55.75, 37.62);
        location(me, may(2, 10, 30), 55.76, 37.63);
        // 2 May has three points and 1 May has two.
        location(me, may(2, 12, 0), 55.77, 37.64);
        openHistory();
        GoogleMap map = googleMap(R.id.fragment_device_location_history_map_container);
        assertEquals(2, list(R.id.fragment_device_location_history_days_recycler_view).getAdapter().getItemCount());
        // There is one polyline per pair of neighbouring points, so the three points of 2 May give
        // 2.
        assertEquals(2, map.getPolylines().size());
        assertTrue(texts(), texts().contains(time(may(2, 9, 0))));
        assertTrue(shown(R.id.fragment_device_location_history_next_location_layout));
        // The first point offers no way back.
        assertFalse(shown(R.id.fragment_device_location_history_previous_location_layout));

        click(R.id.fragment_device_location_history_next_location_layout);
        click(R.id.fragment_device_location_history_next_location_layout);
        assertTrue(texts(), texts().contains(time(may(2, 12, 0))));
        // At the last point, 12:00, there is no next point.
        assertFalse(shown(R.id.fragment_device_location_history_next_location_layout));
        click(R.id.fragment_device_location_history_previous_location_layout);
        assertTrue(texts(), texts().contains(time(may(2, 10, 30))));

        // Cell 0 is 1 May. Its two points give one polyline, and stepping starts at 9:00.
        clickCell(R.id.fragment_device_location_history_days_recycler_view, 0);
        assertEquals(1, map.getPolylines().size());
        assertTrue(texts(), texts().contains(time(may(1, 9, 0))));
    }

    @Test
    public void openedWithoutADeviceItGoesBack() {
        me();
        launch();
        // Without a device argument the screen returns to the map.
        navigation().navigate(R.id.fragment_device_location_history);
        settle();
        assertEquals(R.id.fragment_map, destination());
    }

    @Test
    public void deviceWithoutHistorySaysSo() {
        me();
        openHistory();
        assertTrue(shown(R.id.fragment_device_location_history_empty_list_layout));
        assertTrue(texts(), texts().contains("Ann's phone has no location history yet"));
    }
}
