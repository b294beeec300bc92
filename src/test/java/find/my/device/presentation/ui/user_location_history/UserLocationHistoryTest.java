package find.my.device.presentation.ui.user_location_history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.gson.JsonObject;

import find.my.device.R;
import find.my.device.presentation.ui.profile.ProfileFixture;

import java.text.DateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.Test;

/** A user's location history with battery, accuracy and speed, opened from the profile. */
public class UserLocationHistoryTest extends ProfileFixture {

    /**
     * Calendar months count from 0, so 4 is the fifth month; the time is in the default time zone.
     */
    private static long may(int day, int hour) {
        return new GregorianCalendar(2024, 4, day, hour, 0).getTimeInMillis();
    }

    /**
     * A null accuracy or speed is stored as JSON null, which the screen shows as unknown.
     */
    private JsonObject point(long time, double latitude, int battery, Float accuracy, Integer speed) {
        JsonObject point = location(me, time, latitude, 37.6);
        point.addProperty("battery", battery);
        point.addProperty("accuracy", accuracy);
        point.addProperty("speed", speed);
        return point;
    }

    private void openHistory() {
        openProfile();
        click(R.id.fragment_profile_location_history_card_view);
        assertEquals(R.id.fragment_user_location_history, destination());
    }

    @Test
    public void eachPointShowsItsBatteryAccuracyAndSpeed() {
        me();
        // Two points fall on the second day and one on the first, so two days are listed; only one
        // day's track is drawn.
        point(may(1, 9), 55.70, 50, 12f, 0);
        point(may(2, 9), 55.75, 95, 5f, 3);
        point(may(2, 10), 55.76, 20, null, null);
        openHistory();
        assertEquals(2, list(R.id.fragment_user_location_history_days_recycler_view).getAdapter().getItemCount());
        assertEquals(1, googleMap(R.id.fragment_user_location_history_map_container).getPolylines().size());
        assertTrue(texts(), texts().contains("95%") && texts().contains("Accuracy: 5.0 m") && texts().contains("Speed: 3.0 m/s"));

        // The next point of the same day has no accuracy or speed.
        click(R.id.fragment_user_location_history_next_location_layout);
        assertTrue(texts(), texts().contains("20%") && texts().contains("Accuracy unknown") && texts().contains("Speed unknown"));

        // Cell 0 is the earlier day, though the screen opened on the later one.
        clickCell(R.id.fragment_user_location_history_days_recycler_view, 0);
        assertNull(dialog("ld.f0"));
        // Speed 0 reads "Not moving".
        assertTrue(texts(), texts().contains("50%") && texts().contains("Not moving"));
        // Times use the default locale's short style, so this follows the locale the test runs in.
        assertTrue(texts(), texts().contains(DateFormat.getTimeInstance(DateFormat.SHORT).format(new Date(may(1, 9)))));
    }

    @Test
    public void aDayWhosePointsHaveNoPositionIsNotListed() {
        me();
        point(may(1, 9), 55.70, 50, 12f, 0);
        // Without a latitude the second day has no position and is dropped.
        point(may(2, 9), 55.75, 95, 5f, 3).remove("latitude");
        openHistory();
        assertEquals(1, list(R.id.fragment_user_location_history_days_recycler_view).getAdapter().getItemCount());
        assertTrue(texts(), texts().contains("50%"));
    }

    @Test
    public void userWithoutHistorySaysSo() {
        me();
        openHistory();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fragment_user_location_history_empty_list_layout).getVisibility());
        assertTrue(texts(), texts().contains("Ann has no location history yet"));
    }

    @Test
    public void friendWhoHidesTheirLocationShowsNoHistory() {
        me();
        String bob = friend(me, "Bob");
        location(bob, may(2, 9), 55.75, 37.62);
        JsonObject hidden = new JsonObject();
        hidden.addProperty("visible", false);
        // Keyed Bob's id then Ann's, with visible false, so Bob's stored point must not show.
        backend.table("visibility").put(bob + "|" + me, hidden);
        launch();
        clickCell(R.id.fragment_map_friends_recycler_view, 1);
        click(R.id.bottom_sheet_user_history_card_view);

        assertEquals(R.id.fragment_user_location_history, destination());
        assertTrue(texts(), texts().contains("Bob has no location history yet"));
    }
}
