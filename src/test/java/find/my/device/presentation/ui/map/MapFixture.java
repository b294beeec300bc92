package find.my.device.presentation.ui.map;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.location.Location;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import backend.BackendServer;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import find.my.device.AppTest;
import find.my.device.R;
import find.my.device.data.preferences.SavedData;
import find.my.device.presentation.android.location_services.LocalLocationService;

import java.util.concurrent.atomic.AtomicReference;

import org.robolectric.RuntimeEnvironment;

/**
 * What the map's tests share: a signed-in account with friends, devices and places in the backend
 * stand-in, and the map screen's parts.
 */
abstract class MapFixture extends AppTest {

    /** Ann, signed in on her phone (device-1), past the welcome dialog. */
    String me() {
        String id = signedIn("Ann", "ann@example.com", "secret1");
        SavedData.setDeviceId("device-1");
        SavedData.setWelcomeDialogWasShown(true);
        device(id, "device-1", "Ann's phone").addProperty("loggedOut", false);
        return id;
    }

    /** A device bound to the account. */
    JsonObject device(String owner, String id, String name) {
        JsonObject device = new JsonObject();
        device.addProperty("deviceId", id);
        device.addProperty("deviceName", name);
        device.addProperty("userId", owner);
        backend.devices.put(id, device);
        return device;
    }

    /** A friend of {@code me} who last reported from that position, with 80 % battery. */
    String friend(String me, String name, double latitude, double longitude) {
        String id = backend.createAccount(name, name.toLowerCase() + "@example.com", null, "secret2");
        backend.friendships.add(BackendServer.pair(me, id));
        JsonObject account = backend.account(id);
        account.addProperty("latitude", latitude);
        account.addProperty("longitude", longitude);
        account.addProperty("battery", 80);
        account.addProperty("lastTime", System.currentTimeMillis());
        account.addProperty("locationAccessMode", 2);
        return id;
    }

    void place(String me, String name, double latitude, double longitude, String... followers) {
        JsonObject place = new JsonObject();
        place.addProperty("id", "place-" + name);
        place.addProperty("userId", me);
        place.addProperty("name", name);
        place.addProperty("icon", "");
        place.addProperty("latitude", latitude);
        place.addProperty("longitude", longitude);
        place.addProperty("radius", 100);
        JsonArray ids = new JsonArray();
        for (String follower : followers) {
            ids.add(follower);
        }
        place.add("followers", ids);
        backend.table("places").put("place-" + name, place);
    }

    void grantLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
    }

    /** The location service reports this fix. */
    void locatedAt(double latitude, double longitude) {
        Location location = new Location("gps");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        LocalLocationService.publishLocation(location);
        settle();
    }

    MapFragment map() {
        return screen();
    }

    GoogleMap googleMap() {
        AtomicReference<GoogleMap> map = new AtomicReference<>();
        ((SupportMapFragment) map().getChildFragmentManager().findFragmentById(R.id.fragment_map_container)).getMapAsync(map::set);
        settle();
        return map.get();
    }

    RecyclerView list(int id) {
        return activity.findViewById(id);
    }

    /** Clicks the list's cell at that adapter position (0 is the add cell). */
    void clickCell(int listId, int position) {
        list(listId).findViewHolderForAdapterPosition(position).itemView.performClick();
        settle();
    }

    /** The dialog shown under that tag, or null. */
    @SuppressWarnings("unchecked")
    <T extends DialogFragment> T dialog(String tag) {
        return (T) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    void clickIn(String dialogTag, int viewId) {
        View view = dialog(dialogTag).getView().findViewById(viewId);
        view.performClick();
        settle();
    }

    Intent startedActivity() {
        return shadowOf(activity).getNextStartedActivity();
    }
}
