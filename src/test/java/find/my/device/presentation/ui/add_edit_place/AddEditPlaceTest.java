package find.my.device.presentation.ui.add_edit_place;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.SeekBar;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonObject;

import find.my.device.R;
import find.my.device.presentation.ui.profile.ProfileFixture;

import org.junit.Test;

import users.User;

/** Adding a place (default or own icon, for a friend too) and editing one. */
public class AddEditPlaceTest extends ProfileFixture {

    private void openAdd(Bundle args) {
        launch();
        // Settling after navigation lets the map and icon list load before the test uses them.
        navigation().navigate(R.id.fragment_add_edit_place, args);
        settle();
    }

    private GoogleMap map() {
        return googleMap(R.id.fragment_add_edit_place_map_container);
    }

    /**
     * Exactly one row, which also checks that nothing was sent twice.
     */
    private JsonObject only(String table) {
        assertEquals(1, backend.table(table).size());
        return backend.table(table).values().iterator().next();
    }

    @Test
    public void newPlaceIsWhereTheMarkerIsWithTheChosenRadiusAndIcon() {
        me();
        openAdd(null);
        assertTrue(texts(), texts().contains("New place") && texts().contains("Radius: 800 m"));
        assertEquals(new LatLng(55.75, 37.62), map().getMarkers().get(0).getPosition());
        assertEquals(800, map().getCircles().get(0).getRadius(), 0);
        PlaceIconAdapter.IconViewHolder home = (PlaceIconAdapter.IconViewHolder)
                list(R.id.fragment_add_edit_place_icons_recycler_view).findViewHolderForAdapterPosition(1);
        assertNotNull(home.icon.bitmap);

        ((SeekBar) activity.findViewById(R.id.fragment_add_edit_place_radius_seek_bar)).setProgress(1000);
        // Dragging the marker moves the circle's center with it.
        map().performMarkerDrag(map().getMarkers().get(0), new LatLng(55.70, 37.50));
        Circle circle = map().getCircles().get(0);
        assertEquals(1400, circle.getRadius(), 0);
        assertEquals(new LatLng(55.70, 37.50), circle.getCenter());
        assertTrue(texts(), texts().contains("Radius: 1400 m"));
        clickCell(R.id.fragment_add_edit_place_icons_recycler_view, 2);
        type(R.id.fragment_add_edit_place_name_edit_text, "Office");
        click(R.id.fragment_add_edit_place_confirm_button);

        JsonObject place = only("places");
        assertEquals("Office", place.get("name").getAsString());
        assertEquals(1400, place.get("radius").getAsInt());
        assertEquals(55.70, place.get("latitude").getAsDouble(), 0);
        // A built-in icon is sent as a URL under the backend's default icons path, not uploaded.
        assertEquals(backend.url() + "icons/_default_icons/Office@3x.png", place.get("icon").getAsString());
        assertEquals(R.id.fragment_map, destination());
    }

    @Test
    public void placeWithoutANameIsNotSent() {
        me();
        openAdd(null);
        click(R.id.fragment_add_edit_place_confirm_button);
        assertTrue(texts(), texts().contains("Give the place a name"));
        assertTrue(backend.table("places").isEmpty());
        assertEquals(R.id.fragment_add_edit_place, destination());
    }

    @Test
    public void ownIconFromTheGalleryIsUploadedAndBecomesThePlacesIcon() {
        me();
        openAdd(null);
        clickCell(R.id.fragment_add_edit_place_icons_recycler_view, 0);
        pickFromGallery("ld.s", R.id.dialog_choose_photo_gallery_button);
        // The uploaded photo is added to the icon list.
        assertEquals(6, list(R.id.fragment_add_edit_place_icons_recycler_view).getAdapter().getItemCount());
        type(R.id.fragment_add_edit_place_name_edit_text, "Gym");
        click(R.id.fragment_add_edit_place_confirm_button);

        String file = only("files").get("id").getAsString();
        // An own icon becomes a URL to the uploaded file's id.
        assertEquals(backend.url() + "files/" + file, only("places").get("icon").getAsString());
    }

    @Test
    public void placeMadeForAFriendIsFollowedByThemAndTheMapShowsThem() {
        me();
        User bob = new User();
        bob.id = friend(me, "Bob");
        Bundle args = new Bundle();
        args.putSerializable("BUNDLE_USER", bob);
        openAdd(args);
        type(R.id.fragment_add_edit_place_name_edit_text, "School");
        click(R.id.fragment_add_edit_place_confirm_button);

        // A place made for a friend is followed by that friend, and the map then shows their
        // sheet.
        assertEquals(bob.id, only("places").getAsJsonArray("followers").get(0).getAsString());
        assertEquals(R.id.fragment_map, destination());
        assertEquals("Bob", text(R.id.bottom_sheet_user_name_text_view));
    }

    @Test
    public void editedPlaceTakesTheChangesAndKeepsItsFollowers() {
        me();
        place(me, "Home", 55.70, 37.50, friend(me, "Bob"));
        openProfile();
        click(R.id.fragment_profile_places_card_view);
        // Cell 1, not 0, is the place in this list.
        clickCell(R.id.fragment_profile_places_recycler_view, 1);
        assertEquals(R.id.fragment_add_edit_place, destination());
        assertEquals(new LatLng(55.70, 37.50), map().getMarkers().get(0).getPosition());
        SeekBar radius = activity.findViewById(R.id.fragment_add_edit_place_radius_seek_bar);
        // Progress 400 means 800 m (400 + 400).
        assertEquals(400, radius.getProgress());

        radius.setProgress(1600);
        type(R.id.fragment_add_edit_place_name_edit_text, "Home sweet home");
        click(R.id.fragment_add_edit_place_confirm_button);

        JsonObject place = backend.table("places").get("place-Home");
        assertEquals("Home sweet home", place.get("name").getAsString());
        assertEquals(2000, place.get("radius").getAsInt());
        // Editing must not drop the existing follower.
        assertEquals(1, place.getAsJsonArray("followers").size());
        assertEquals(R.id.fragment_profile_places, destination());
    }
}
