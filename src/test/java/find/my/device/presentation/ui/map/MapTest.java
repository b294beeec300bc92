package find.my.device.presentation.ui.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonObject;

import dialogs.NeedPermissionsDialog;
import dialogs.RatingDialog;
import dialogs.WelcomeDialogFragment;

import find.my.device.R;
import find.my.device.data.preferences.SavedData;
import find.my.device.presentation.android.location_services.LocalLocationService;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import push.PushNotification;
import push.PushType;

/** The map screen: its lists and markers by category, its cards, dialogs, pushes and bottom bar. */
public class MapTest extends MapFixture {

    @Test
    public void friendsDevicesAndPlacesShowInTheirListsAndOnTheMap() {
        String me = me();
        String bob = friend(me, "Bob", 55.75, 37.62);
        friend(me, "Cid", 48.85, 2.35);
        JsonObject tablet = device(me, "device-2", "Tablet");
        tablet.addProperty("latitude", 52.52);
        tablet.addProperty("longitude", 13.40);
        tablet.addProperty("batteryCharge", 50);
        place(me, "Home", 55.70, 37.50, bob);

        launch();

        assertEquals(R.id.fragment_map, destination());
        // Three cells: the add cell, Bob and Cid. Two markers, since Ann is not located.
        assertEquals(3, list(R.id.fragment_map_friends_recycler_view).getAdapter().getItemCount());
        assertTrue(texts(), texts().contains("Bob") && texts().contains("Cid"));
        assertEquals(2, googleMap().getMarkers().size());

        click(R.id.view_map_category_selector_devices_layout);
        // The add cell, Ann's phone and the tablet. Only the tablet has a position, so there is
        // one marker.
        assertEquals(3, list(R.id.fragment_map_devices_recycler_view).getAdapter().getItemCount());
        assertTrue(texts(), texts().contains("Tablet") && texts().contains("50%"));
        assertEquals(1, googleMap().getMarkers().size());

        click(R.id.view_map_category_selector_places_layout);
        // The add cell and Home. "1 follower" counts Bob.
        assertEquals(2, list(R.id.fragment_map_places_recycler_view).getAdapter().getItemCount());
        assertTrue(texts(), texts().contains("Home") && texts().contains("1 follower"));
        assertEquals(1, googleMap().getMarkers().size());

        // Added only on the backend, Work shows up only after the refresh card is clicked.
        place(me, "Work", 55.80, 37.60);
        click(R.id.fragment_map_update_items_card_view);
        assertEquals(3, list(R.id.fragment_map_places_recycler_view).getAdapter().getItemCount());
        assertEquals(2, googleMap().getMarkers().size());
    }

    @Test
    public void placeCellCentresOnThePlaceAndShowsItsFollowers() {
        String me = me();
        String bob = friend(me, "Bob", 55.75, 37.62);
        String cid = friend(me, "Cid", 48.85, 2.35);
        place(me, "Home", 55.70, 37.50, bob, cid);
        launch();
        click(R.id.view_map_category_selector_places_layout);

        clickCell(R.id.fragment_map_places_recycler_view, 1);

        assertEquals(new LatLng(55.70, 37.50), googleMap().getCameraPosition().target);
        assertEquals("Home", text(R.id.bottom_sheet_place_name_text_view));
        ViewGroup chips = activity.findViewById(R.id.bottom_sheet_place_users_chip_group);
        // The chips keep the order the followers were given: Bob, then Cid.
        assertEquals(2, chips.getChildCount());
        assertEquals("Bob", ((TextView) chips.getChildAt(0)).getText().toString());
        assertTrue(texts(), texts().contains("2 followers"));
    }

    @Test
    public void cardsCycleTheMapTypeAndZoom() {
        me();
        launch();
        GoogleMap map = googleMap();
        float zoom = map.getCameraPosition().zoom;

        // Each click advances the type one step: normal, satellite, hybrid, then back to normal.
        click(R.id.fragment_map_type_card_view);
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map.getMapType());
        click(R.id.fragment_map_type_card_view);
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, map.getMapType());
        click(R.id.fragment_map_type_card_view);
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, map.getMapType());

        click(R.id.fragment_map_zoom_in_card_view);
        // Zoom cards step by exactly one level, and zooming out returns to the start.
        assertEquals(zoom + 1, map.getCameraPosition().zoom, 0);
        click(R.id.fragment_map_zoom_out_card_view);
        assertEquals(zoom, map.getCameraPosition().zoom, 0);
    }

    @Test
    public void ownPositionIsMarkedAndTheCardCentresOnIt() {
        me();
        grantLocation();
        launch();
        // With permissions granted before launch, no permission dialog opens.
        assertNull(dialog("ld.p0"));

        locatedAt(55.75, 37.62);
        GoogleMap map = googleMap();
        assertEquals(1, map.getMarkers().size());
        assertEquals(new LatLng(55.75, 37.62), map.getMarkers().get(0).getPosition());
        assertEquals(new LatLng(55.75, 37.62), map.getCameraPosition().target);
        // Only the first fix moves the camera, to zoom 17.
        assertEquals(17, map.getCameraPosition().zoom, 0);

        // Later fixes move the marker; the camera stays until the card asks for it.
        locatedAt(48.85, 2.35);
        assertEquals(new LatLng(48.85, 2.35), map.getMarkers().get(0).getPosition());
        assertEquals(new LatLng(55.75, 37.62), map.getCameraPosition().target);
        click(R.id.fragment_map_show_current_location_card_view);
        assertEquals(new LatLng(48.85, 2.35), map.getCameraPosition().target);
    }

    @Test
    public void welcomeDialogShowsOnce() {
        me();
        // The flag is cleared so the dialog appears. The name shows in its title.
        SavedData.setWelcomeDialogWasShown(false);
        SavedData.setProfileName("Ann");
        launch();
        WelcomeDialogFragment welcome = dialog("ld.u0");
        assertTrue(((TextView) welcome.getView().findViewById(R.id.dialog_welcome_title_text_view)).getText().toString().contains("Ann"));

        clickIn("ld.u0", R.id.dialog_welcome_add_a_friend_button);
        assertNull(dialog("ld.u0"));
        assertEquals(R.id.fragment_search_user, destination());
        navigation().popBackStack();
        settle();
        assertEquals(R.id.fragment_map, destination());
        // Returning to the map does not bring the dialog back.
        assertNull(dialog("ld.u0"));
    }

    @Test
    public void announcementOpensItsLinkOrCloses() {
        String me = me();
        for (String name : new String[] {"Rate us", "News"}) {
            JsonObject alert = new JsonObject();
            alert.addProperty("userId", me);
            alert.addProperty("type", "1");
            alert.addProperty("name", name);
            alert.addProperty("body", "Please");
            // Each link ends with the name's length: "Rate us" gives /7 and "News" gives /4.
            alert.addProperty("href", "https://example.com/" + name.length());
            backend.table("alerts").put(name, alert);
        }
        launch();
        // One announcement per showing of the map, "Rate us" first.
        assertEquals("Rate us", ((RatingDialog) dialog("ld.e")).titleView.getText().toString());
        clickIn("ld.e", R.id.dialog_alert_confirm_button);
        assertNull(dialog("ld.e"));
        assertEquals("https://example.com/7", startedActivity().getDataString());

        // The next one comes when the map is shown again; closing it opens nothing.
        navigation().navigate(R.id.action_fragment_map_to_fragment_search_user);
        navigation().popBackStack();
        settle();
        assertEquals("News", ((RatingDialog) dialog("ld.e")).titleView.getText().toString());
        clickIn("ld.e", R.id.dialog_alert_cancel_button);
        assertNull(dialog("ld.e"));
        // Cancelling starts no activity.
        assertNull(startedActivity());
    }

    @Test
    public void locationPermissionsAreAskedStepByStep() {
        me();
        launch();
        NeedPermissionsDialog foreground = dialog("ld.p0");
        assertEquals(NeedPermissionsDialog.PermissionType.LOCATION, foreground.permissionType);
        // Coarse and fine are asked together, then background alone. Only after both does the
        // service get its intent and the battery step appear.
        answerPermissions(R.id.dialog_need_permissions_accept_button,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);

        NeedPermissionsDialog background = dialog("ld.p0");
        assertEquals(NeedPermissionsDialog.PermissionType.BACKGROUND_LOCATION, background.permissionType);
        answerPermissions(R.id.dialog_need_permissions_accept_button, Manifest.permission.ACCESS_BACKGROUND_LOCATION);

        assertNotNull(LocalLocationService.serviceIntent);
        assertEquals(NeedPermissionsDialog.PermissionType.BATTERY_OPTIMIZATION, ((NeedPermissionsDialog) dialog("ld.p0")).permissionType);
    }

    @Test
    public void refusedLocationShowsWhyAndItsAllowAsksAgain() {
        me();
        launch();
        clickIn("ld.p0", R.id.dialog_need_permissions_accept_button);
        ShadowActivity.PermissionsRequest refused = shadowOf(activity).getLastRequestedPermission();
        // Denying both foreground permissions leads to the explanation dialog "ld.k0".
        activity.onRequestPermissionsResult(refused.requestCode, refused.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        settle();
        assertNotNull(dialog("ld.k0"));

        clickIn("ld.k0", R.id.dialog_location_permissions_q_first_allow_button);
        ShadowActivity.PermissionsRequest again = shadowOf(activity).getLastRequestedPermission();
        // Allow repeats the same permissions under a new request code.
        assertNotEquals(refused.requestCode, again.requestCode);
        assertEquals(Arrays.asList(refused.requestedPermissions), Arrays.asList(again.requestedPermissions));
    }

    /** Clicks the permission dialog's button and grants what the screen then asks for. */
    private void answerPermissions(int buttonId, String... permissions) {
        clickIn("ld.p0", buttonId);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Arrays.asList(permissions), Arrays.asList(request.requestedPermissions));
        // Grants in the shadow app too, so the screen's own permission checks agree with the
        // result delivered below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        // A fresh int array is all zeros, which equals PackageManager.PERMISSION_GRANTED.
        int[] granted = new int[permissions.length];
        activity.onRequestPermissionsResult(request.requestCode, permissions, granted);
        settle();
    }

    @Test
    public void gpsOffOffersTheLocationSettings() {
        me();
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The GPS provider is off before launch, so the map opens with the GPS dialog "ld.i0".
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        launch();
        clickIn("ld.i0", R.id.dialog_gps_disabled_enable_button);
        assertNull(dialog("ld.i0"));
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, startedActivity().getAction());
    }

    @Test
    public void addCellsOpenTheirScreens() {
        me();
        launch();
        // Cell 0 of each list is its add cell.
        clickCell(R.id.fragment_map_friends_recycler_view, 0);
        assertEquals(R.id.fragment_search_user, destination());
        navigation().popBackStack();
        settle();

        click(R.id.view_map_category_selector_devices_layout);
        clickCell(R.id.fragment_map_devices_recycler_view, 0);
        assertNotNull(dialog("ld.n0"));

        click(R.id.view_map_category_selector_places_layout);
        clickCell(R.id.fragment_map_places_recycler_view, 0);
        assertEquals(R.id.fragment_add_edit_place, destination());
    }

    @Test
    public void locationUpdatedPushIsShownAndRefreshesTheFriend() {
        String me = me();
        String bob = friend(me, "Bob", 55.75, 37.62);
        launch();

        // Sender "-1" matches no friend, so the text uses the name carried in the push.
        PushNotification anyone = push(PushType.LOCATION_UPDATED, "-1", "Someone", null);
        assertTrue(texts(), texts().contains("Someone updated their location"));
        assertTrue(anyone.shown);

        backend.account(bob).addProperty("battery", 20);
        PushNotification fromBob = push(PushType.LOCATION_UPDATED, bob, null, null);
        assertTrue(fromBob.shown);
        assertTrue(texts(), texts().contains("Bob updated their location"));
        // A push from a friend opens his sheet with freshly loaded data: 20 % instead of the
        // fixture's 80 %.
        assertEquals("Bob", text(R.id.bottom_sheet_user_name_text_view));
        assertEquals("20%", text(R.id.bottom_sheet_user_battery_description_text_view));
    }

    @Test
    public void locationUpdatedPushBeforeTheFriendsListHasLoadedShowsTheFriend() {
        String me = me();
        String bob = friend(me, "Bob", 55.75, 37.62);
        // Fails the friends-list request, so Bob's sheet must be filled without the loaded list.
        backend.unavailable.add("RestServiceImpl.svc/getContMapUser");
        launch();

        PushNotification fromBob = push(PushType.LOCATION_UPDATED, bob, null, null);
        assertTrue(fromBob.shown);
        assertEquals("Bob", text(R.id.bottom_sheet_user_name_text_view));
    }

    @Test
    public void bottomBarShowsTheMapSceneAndGoesToItsScreens() {
        me();
        launch();
        int[][] targets = {
                {R.id.fragment_bottom_menu_devices, R.id.fragment_contacts},
                {R.id.fragment_bottom_menu_qr_code, R.id.fragment_qrcode},
                {R.id.fragment_bottom_menu_profile, R.id.fragment_profile}};
        for (int[] target : targets) {
            // Each bar item is visible on the map, and going back returns there before the next
            // one.
            assertTrue(activity.findViewById(target[0]).isShown());
            click(target[0]);
            assertEquals(target[1], destination());
            navigation().popBackStack();
            settle();
            assertEquals(R.id.fragment_map, destination());
        }
    }
}
