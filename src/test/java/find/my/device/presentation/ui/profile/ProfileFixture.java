package find.my.device.presentation.ui.profile;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.google.gson.JsonObject;

import find.my.device.AppTest;
import find.my.device.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

import org.robolectric.RuntimeEnvironment;

/**
 * What the profile's and the places' tests share: Ann signed in on her phone and located, her
 * history in the backend stand-in, the profile screen and the gallery.
 */
public abstract class ProfileFixture extends AppTest {

    /**
     * Set only by me(); null until that has run.
     */
    protected String me;

    /** Ann, signed in on her phone, last seen at 55.75, 37.62. */
    @Override
    protected String me() {
        // Adds Ann's last position to her backend account before she is returned.
        me = super.me();
        backend.account(me).addProperty("latitude", 55.75);
        backend.account(me).addProperty("longitude", 37.62);
        return me;
    }

    /** A point of the user's history, reported from device-1 at that time (ms). */
    protected JsonObject location(String userId, long time, double latitude, double longitude) {
        JsonObject location = new JsonObject();
        // The id is taken from the table size, so the first point is "location-0". Ids stay unique
        // only while no rows are removed.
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

    /** Answers the gallery the app opened with a small picture (storage permission granted first). */
    protected void pickFromGallery(String dialogTag, int galleryButtonId) {
        // Granted before the gallery button is tapped, so the app goes straight to the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        File picture = new File(activity.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A 4×4 PNG in the cache dir stands as the picked file. PNG is lossless, so the
            // quality of 100 is ignored.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        clickIn(dialogTag, galleryButtonId);
        // The result must answer the same intent the app started for a result, or it is not
        // delivered to the app.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        settle();
    }
}
