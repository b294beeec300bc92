package find.my.device.presentation.ui.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonObject;

import find.my.device.R;
import find.my.device.data.preferences.SavedData;

import org.junit.Test;

import users.User;

/** The friend's sheet on the map, opened from the friend's cell. */
public class FriendSheetTest extends MapFixture {

    private String me;
    private String bob;

    /** Ann sees Bob on the map, she being located, and opens his sheet. */
    private void bobsSheet() {
        me = me();
        // Per the fixture, Bob reported just now from this position with 80 % battery.
        bob = friend(me, "Bob", 55.75, 37.62);
        grantLocation();
        launch();
        // Ann's own fix is the route's start. Double's toString prints 55.70 as 55.7 in the URL
        // below.
        locatedAt(55.70, 37.60);
        clickCell(R.id.fragment_map_friends_recycler_view, 1);
    }

    @Test
    public void friendCellCentresOnTheFriendAndTheSheetBuildsARoute() {
        bobsSheet();

        GoogleMap map = googleMap();
        assertEquals(new LatLng(55.75, 37.62), map.getCameraPosition().target);
        // Selecting the friend also opens his marker's info window.
        assertTrue(map.getMarkers().stream().anyMatch(marker -> marker.isInfoWindowShown()));
        assertEquals("Bob", text(R.id.bottom_sheet_user_name_text_view));
        assertEquals("80%", text(R.id.bottom_sheet_user_battery_description_text_view));
        assertEquals("Online", text(R.id.bottom_sheet_user_is_online_text_view));

        click(R.id.bottom_sheet_user_build_route_card_view);
        assertEquals("http://maps.google.com/maps?saddr=55.7,37.6&daddr=55.75,37.62", startedActivity().getDataString());
    }

    @Test
    public void switchesStoreTrackingAndLowBatterySettings() {
        bobsSheet();

        ((CompoundButton) activity.findViewById(R.id.bottom_sheet_user_tracking_status_switch)).setChecked(false);
        ((CompoundButton) activity.findViewById(R.id.bottom_sheet_user_low_battery_notifications_switch)).setChecked(true);
        settle();

        // Keys are "owner|friend", so me|bob holds Ann's settings about Bob. In the hidden case,
        // bob|me holds Bob's setting about Ann.
        assertFalse(backend.table("visibility").get(me + "|" + bob).get("visible").getAsBoolean());
        assertTrue(backend.table("batteryNotifications").get(me + "|" + bob).get("enabled").getAsBoolean());
    }

    @Test
    public void updateRefreshesTheFriendThenAsksForAReviewOnce() {
        bobsSheet();
        // The battery changes only on the backend after the sheet is open, so 25 % can appear only
        // through the update.
        backend.account(bob).addProperty("battery", 25);

        click(R.id.bottom_sheet_user_update_image_view);

        assertEquals("25%", text(R.id.bottom_sheet_user_battery_description_text_view));
        // A successful update marks the review as asked and shows dialog "ld.e".
        assertTrue(SavedData.isAppReviewWasShown());
        assertNotNull(dialog("ld.e"));
    }

    @Test
    public void friendWhoDoesNotShareCannotBeUpdated() {
        me = me();
        bob = friend(me, "Bob", 55.75, 37.62);
        // Overrides the fixture's mode 2. With 0, the update is refused with dialog "ld.f0".
        backend.account(bob).addProperty("locationAccessMode", 0);
        launch();
        clickCell(R.id.fragment_map_friends_recycler_view, 1);

        click(R.id.bottom_sheet_user_update_image_view);

        assertNotNull(dialog("ld.f0"));
        // A refused update does not count toward the review prompt.
        assertFalse(SavedData.isAppReviewWasShown());
    }

    @Test
    public void friendWhoHidesTheirLocationIsNotUpdated() {
        bobsSheet();
        JsonObject hidden = new JsonObject();
        hidden.addProperty("visible", false);
        backend.table("visibility").put(bob + "|" + me, hidden);

        click(R.id.bottom_sheet_user_update_image_view);

        assertTrue(texts(), texts().contains("Your friend doesn't share their location with you"));
        // After this refusal the update button remains clickable.
        assertTrue(activity.findViewById(R.id.bottom_sheet_user_update_image_view).isClickable());
    }

    @Test
    public void statisticsHistoryAndPlacesOpenTheirScreensForTheFriend() {
        int[][] targets = {
                {R.id.bottom_sheet_user_statistics_card_view, R.id.fragment_location_statistics},
                {R.id.bottom_sheet_user_history_card_view, R.id.fragment_user_location_history},
                {R.id.bottom_sheet_user_places_chip_group, R.id.fragment_add_places_to_user}};
        bobsSheet();
        for (int[] target : targets) {
            // The chip group is not itself the target, so its first chip is clicked.
            if (target[0] == R.id.bottom_sheet_user_places_chip_group) {
                ((ViewGroup) activity.findViewById(target[0])).getChildAt(0).performClick();
                settle();
            } else {
                click(target[0]);
            }
            assertEquals(target[1], destination());
            assertEquals(bob, ((User) screen().getArguments().getSerializable("BUNDLE_USER")).id);
            // Back on the map the sheet is no longer open, so Bob's cell is clicked again before
            // the next target.
            navigation().popBackStack();
            settle();
            clickCell(R.id.fragment_map_friends_recycler_view, 1);
        }
    }
}
