package find.my.device.presentation.ui.profile_places;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import find.my.device.R;
import find.my.device.presentation.ui.profile.ProfileFixture;

import org.junit.Test;

import places.ChipItem;

/** The profile's places: the list after its add tile, the empty state, opening and deleting a place. */
public class ProfilePlacesTest extends ProfileFixture {

    private void openPlaces() {
        openProfile();
        click(R.id.fragment_profile_places_card_view);
        assertEquals(R.id.fragment_profile_places, destination());
    }

    private RecyclerView places() {
        return list(R.id.fragment_profile_places_recycler_view);
    }

    @Test
    public void placesFollowTheAddTileAndOpenAddEditPlace() {
        me();
        place(me, "Home", 55.7, 37.5);
        place(me, "Work", 55.8, 37.6);
        openPlaces();
        // 3 is the add tile at position 0 plus the two places.
        assertEquals(3, places().getAdapter().getItemCount());
        assertTrue(texts(), texts().contains("Home") && texts().contains("Work"));

        // Home sits at 1 and Work at 2. A place's id is "place-" plus its name.
        clickCell(R.id.fragment_profile_places_recycler_view, 2);
        assertEquals(R.id.fragment_add_edit_place, destination());
        assertEquals("place-Work", ((ChipItem) screen().getArguments().getSerializable("BUNDLE_PLACE")).id);

        navigation().popBackStack();
        settle();
        // The add tile opens the add/edit screen with no arguments, meaning a new place.
        clickCell(R.id.fragment_profile_places_recycler_view, 0);
        assertEquals(R.id.fragment_add_edit_place, destination());
        assertNull(screen().getArguments());
    }

    @Test
    public void swipedPlaceIsDeletedOnlyWhenConfirmed() {
        me();
        place(me, "Home", 55.7, 37.5);
        place(me, "Work", 55.8, 37.6);
        openPlaces();

        // Row 1 is Home, the first place after the add tile.
        swipe(R.id.fragment_profile_places_recycler_view, 1);
        clickIn("ld.d0", R.id.dialog_delete_place_cancel_button);
        assertTrue(backend.table("places").containsKey("place-Home"));
        // Cancelling keeps both the backend row and the list.
        assertEquals(3, places().getAdapter().getItemCount());

        swipe(R.id.fragment_profile_places_recycler_view, 1);
        clickIn("ld.d0", R.id.dialog_delete_place_delete_button);
        assertFalse(backend.table("places").containsKey("place-Home"));
        assertTrue(backend.table("places").containsKey("place-Work"));
        // 2 is the add tile plus Work.
        assertEquals(2, places().getAdapter().getItemCount());
        assertFalse(texts(), texts().contains("Home"));
    }

    @Test
    public void noPlacesShowTheEmptyStateWhoseButtonAddsOne() {
        me();
        openPlaces();
        // With no places, the empty state shows and the list is hidden.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fragment_profile_places_empty_place_list_layout).getVisibility());
        assertEquals(View.GONE, places().getVisibility());

        click(R.id.fragment_profile_places_empty_list_add_a_place_button);
        assertEquals(R.id.fragment_add_edit_place, destination());
    }
}
