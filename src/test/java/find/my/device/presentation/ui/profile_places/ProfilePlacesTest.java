package find.my.device.presentation.ui.profile_places;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import find.my.device.AppTest;
import find.my.device.R;
import find.my.device.data.preferences.SavedData;

import org.junit.Before;
import org.junit.Test;

import places.ChipItem;

/** The profile's places: the list after its add tile, the empty state, opening and deleting a place. */
public class ProfilePlacesTest extends AppTest {

    private String me;

    /** Add/edit place loads its default icons from the backend stand-in's icon host. */
    @Before
    public void iconsFromTheBackend() {
        System.setProperty("icons.url", backend.url() + "icons/");
    }

    private void signedInOnMyPhone() {
        me = signedIn("Ann", "ann@example.com", "secret1");
        SavedData.setDeviceId("device-1");
        SavedData.setWelcomeDialogWasShown(true);
        JsonObject device = new JsonObject();
        device.addProperty("deviceId", "device-1");
        device.addProperty("userId", me);
        device.addProperty("loggedOut", false);
        backend.devices.put("device-1", device);
    }

    private void place(String name) {
        JsonObject place = new JsonObject();
        place.addProperty("id", "place-" + name);
        place.addProperty("userId", me);
        place.addProperty("name", name);
        place.addProperty("icon", "");
        place.addProperty("latitude", 55.7);
        place.addProperty("longitude", 37.5);
        place.addProperty("radius", 800);
        place.add("followers", new JsonArray());
        backend.table("places").put("place-" + name, place);
    }

    private void openPlaces() {
        launch();
        click(R.id.fragment_bottom_menu_profile);
        click(R.id.fragment_profile_places_card_view);
        assertEquals(R.id.fragment_profile_places, destination());
    }

    private RecyclerView list() {
        return activity.findViewById(R.id.fragment_profile_places_recycler_view);
    }

    private void swipe(int position) {
        ((ItemTouchHelper) list().getItemDecorationAt(0)).startSwipe(list().findViewHolderForAdapterPosition(position));
        settle();
    }

    private void clickIn(String dialogTag, int viewId) {
        activity.getSupportFragmentManager().findFragmentByTag(dialogTag).getView().findViewById(viewId).performClick();
        settle();
    }

    @Test
    public void placesFollowTheAddTileAndOpenAddEditPlace() {
        signedInOnMyPhone();
        place("Home");
        place("Work");
        openPlaces();
        assertEquals(3, list().getAdapter().getItemCount());
        assertTrue(texts(), texts().contains("Home") && texts().contains("Work"));

        list().findViewHolderForAdapterPosition(2).itemView.performClick();
        settle();
        assertEquals(R.id.fragment_add_edit_place, destination());
        assertEquals("place-Work", ((ChipItem) screen().getArguments().getSerializable("BUNDLE_PLACE")).id);

        navigation().popBackStack();
        settle();
        list().findViewHolderForAdapterPosition(0).itemView.performClick();
        settle();
        assertEquals(R.id.fragment_add_edit_place, destination());
        assertNull(screen().getArguments());
    }

    @Test
    public void swipedPlaceIsDeletedOnlyWhenConfirmed() {
        signedInOnMyPhone();
        place("Home");
        place("Work");
        openPlaces();

        swipe(1);
        clickIn("ld.d0", R.id.dialog_delete_place_cancel_button);
        assertTrue(backend.table("places").containsKey("place-Home"));
        assertEquals(3, list().getAdapter().getItemCount());

        swipe(1);
        clickIn("ld.d0", R.id.dialog_delete_place_delete_button);
        assertFalse(backend.table("places").containsKey("place-Home"));
        assertTrue(backend.table("places").containsKey("place-Work"));
        assertEquals(2, list().getAdapter().getItemCount());
        assertFalse(texts(), texts().contains("Home"));
    }

    @Test
    public void noPlacesShowTheEmptyStateWhoseButtonAddsOne() {
        signedInOnMyPhone();
        openPlaces();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fragment_profile_places_empty_place_list_layout).getVisibility());
        assertEquals(View.GONE, list().getVisibility());

        click(R.id.fragment_profile_places_empty_list_add_a_place_button);
        assertEquals(R.id.fragment_add_edit_place, destination());
    }
}
