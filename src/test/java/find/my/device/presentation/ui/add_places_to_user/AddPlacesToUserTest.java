package find.my.device.presentation.ui.add_places_to_user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.CompoundButton;

import find.my.device.R;
import find.my.device.presentation.ui.profile.ProfileFixture;

import org.junit.Test;

import users.User;

/** Which of Ann's places a friend follows, chosen from the friend's sheet on the map. */
public class AddPlacesToUserTest extends ProfileFixture {

    /**
     * Set by each test before bobsPlaces(), because follows() searches for this id.
     */
    private String bob;

    /** Ann opens Bob's places from his sheet on the map. */
    private void bobsPlaces() {
        launch();
        // Row 1 is the friend made in the test, and the first chip on the friend's sheet opens the
        // places screen.
        clickCell(R.id.fragment_map_friends_recycler_view, 1);
        ((ViewGroup) activity.findViewById(R.id.bottom_sheet_user_places_chip_group)).getChildAt(0).performClick();
        settle();
        assertEquals(R.id.fragment_add_places_to_user, destination());
    }

    /** The chips: the header chip first, then Ann's places. */
    private CompoundButton chip(int index) {
        return (CompoundButton) ((ViewGroup) activity.findViewById(R.id.fragment_add_places_to_user_places_chip_group)).getChildAt(index);
    }

    private boolean follows(String place) {
        // Searches the JSON text of the followers array for the id. Places are keyed "place-" plus
        // their name, so "Work" is stored as "place-Work".
        return backend.table("places").get("place-" + place).getAsJsonArray("followers").toString().contains(bob);
    }

    @Test
    public void chipsFollowAndUnfollowPlacesForTheFriend() {
        me();
        bob = friend(me, "Bob");
        // The trailing friend id makes the friend a follower of Home from the start, so its chip
        // opens checked.
        place(me, "Home", 55.70, 37.50, bob);
        place(me, "Work", 55.80, 37.60);
        bobsPlaces();
        assertTrue(texts(), texts().contains("Places for Bob"));
        assertTrue(chip(1).isChecked());
        assertFalse(chip(2).isChecked());
        // There is one circle per place, so Home and Work give 2.
        assertEquals(2, googleMap(R.id.fragment_add_places_to_user_map_container).getCircles().size());

        chip(2).performClick();
        settle();
        assertTrue(follows("Work"));
        assertTrue(texts(), texts().contains("Bob now follows the place"));

        // Clicking a chip that is already checked unfollows the place.
        chip(1).performClick();
        settle();
        assertFalse(follows("Home"));
        assertTrue(texts(), texts().contains("Bob no longer follows the place"));
    }

    @Test
    public void withoutPlacesTheHeaderChipMakesOneForTheFriend() {
        me();
        bob = friend(me, "Bob");
        bobsPlaces();
        // With no places, only the header chip is left.
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.fragment_add_places_to_user_places_chip_group)).getChildCount());

        chip(0).performClick();
        settle();
        assertEquals(R.id.fragment_add_edit_place, destination());
        // The new place is made for the friend, who reaches the place editor as its BUNDLE_USER
        // argument.
        assertEquals(bob, ((User) screen().getArguments().getSerializable("BUNDLE_USER")).id);
    }
}
