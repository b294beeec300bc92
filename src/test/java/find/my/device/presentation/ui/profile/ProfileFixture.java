package find.my.device.presentation.ui.profile;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import backend.BackendServer;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import find.my.device.AppTest;
import find.my.device.R;
import find.my.device.data.preferences.SavedData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.concurrent.atomic.AtomicReference;

import org.robolectric.RuntimeEnvironment;

/**
 * What the profile's and the places' tests share: Ann signed in on her phone, her friends, places
 * and history in the backend stand-in, and the parts of the screens they look at.
 */
public abstract class ProfileFixture extends AppTest {

    protected String me;

    /** Ann, signed in on her phone (device-1), past the welcome dialog, last seen at 55.75, 37.62. */
    protected String me() {
        me = signedIn("Ann", "ann@example.com", "secret1");
        SavedData.setDeviceId("device-1");
        SavedData.setWelcomeDialogWasShown(true);
        JsonObject device = new JsonObject();
        device.addProperty("deviceId", "device-1");
        device.addProperty("deviceName", "Ann's phone");
        device.addProperty("userId", me);
        device.addProperty("loggedOut", false);
        backend.devices.put("device-1", device);
        backend.account(me).addProperty("latitude", 55.75);
        backend.account(me).addProperty("longitude", 37.62);
        return me;
    }

    protected String friend(String name) {
        String id = backend.createAccount(name, name.toLowerCase() + "@example.com", null, "secret2");
        backend.friendships.add(BackendServer.pair(me, id));
        return id;
    }

    /** One of Ann's places, with an 800 m radius. */
    protected void place(String name, double latitude, double longitude, String... followers) {
        JsonObject place = new JsonObject();
        place.addProperty("id", "place-" + name);
        place.addProperty("userId", me);
        place.addProperty("name", name);
        place.addProperty("icon", "");
        place.addProperty("latitude", latitude);
        place.addProperty("longitude", longitude);
        place.addProperty("radius", 800);
        JsonArray ids = new JsonArray();
        for (String follower : followers) {
            ids.add(follower);
        }
        place.add("followers", ids);
        backend.table("places").put("place-" + name, place);
    }

    /** A point of the user's history, reported from device-1 at that time (ms). */
    protected JsonObject location(String userId, long time, double latitude, double longitude) {
        JsonObject location = new JsonObject();
        String id = "location-" + backend.table("locations").size();
        location.addProperty("id", id);
        location.addProperty("userId", userId);
        location.addProperty("deviceId", "device-1");
        location.addProperty("latitude", latitude);
        location.addProperty("longitude", longitude);
        location.addProperty("time", time);
        backend.table("locations").put(id, location);
        return location;
    }

    protected void openProfile() {
        launch();
        click(R.id.fragment_bottom_menu_profile);
    }

    protected RecyclerView list(int id) {
        return activity.findViewById(id);
    }

    protected void clickCell(int listId, int position) {
        list(listId).findViewHolderForAdapterPosition(position).itemView.performClick();
        settle();
    }

    protected View inDialog(String tag, int viewId) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(viewId);
    }

    protected void clickIn(String dialogTag, int viewId) {
        inDialog(dialogTag, viewId).performClick();
        settle();
    }

    /** The map the screen shows in that container. */
    protected GoogleMap googleMap(int containerId) {
        AtomicReference<GoogleMap> map = new AtomicReference<>();
        ((SupportMapFragment) screen().getChildFragmentManager().findFragmentById(containerId)).getMapAsync(map::set);
        settle();
        return map.get();
    }

    /** Answers the gallery the app opened with a small picture (storage permission granted first). */
    protected void pickFromGallery(String dialogTag, int galleryButtonId) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        File picture = new File(activity.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        clickIn(dialogTag, galleryButtonId);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        settle();
    }
}
