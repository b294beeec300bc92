package find.my.device.presentation.ui.sign_up_user_info;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.google.gson.JsonObject;

import find.my.device.AppTest;
import find.my.device.R;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The user-info step of registration: its field rules and the photo. */
public class SignUpUserInfoTest extends AppTest {

    /**
     * Opens the user-info step straight away with BUNDLE_EMAIL, skipping the code check before it.
     */
    private void openUserInfo(String email) {
        launch();
        Bundle args = new Bundle();
        args.putString("BUNDLE_EMAIL", email);
        navigation().navigate(R.id.fragment_sign_up_user_info, args);
        settle();
    }

    private void create(String name, String password, String repeat) {
        type(R.id.fragment_sign_up_user_info_name_edit_text, name);
        type(R.id.fragment_sign_up_user_info_password_edit_text, password);
        type(R.id.fragment_sign_up_user_info_password_repeat_edit_text, repeat);
        click(R.id.fragment_sign_up_user_info_create_button);
    }

    @Test
    public void fieldRulesAreCheckedBeforeRegistering() {
        openUserInfo("new@b.com");
        // Each attempt breaks one rule: an empty password, then five characters, which is too
        // short while seven ("secret1") passes, then two passwords that differ.
        create("Neo", "", "");
        assertEquals(activity.getString(R.string.fragment_sign_up_user_info_not_filled), alert());
        create("Neo", "12345", "12345");
        assertEquals(activity.getString(R.string.fragment_sign_up_user_info_password_short), alert());
        create("Neo", "secret1", "secret2");
        assertEquals(activity.getString(R.string.fragment_sign_up_user_info_password_not_equals), alert());
        // None of the refused attempts created an account.
        assertTrue(backend.accounts.isEmpty());
        assertEquals(R.id.fragment_sign_up_user_info, destination());
    }

    @Test
    public void aRefusedRegistrationIsShownAndEndsTheLoading() {
        // The e-mail is taken, so registering is refused; the server's message must be shown and
        // the loading view hidden again.
        backend.createAccount("Ann", "new@b.com", null, "secret1");
        openUserInfo("new@b.com");
        create("Neo", "secret1", "secret1");
        assertEquals("Already registered", alert());
        assertEquals(View.GONE, activity.findViewById(R.id.top_alert_loading).getVisibility());
        assertEquals(R.id.fragment_sign_up_user_info, destination());
    }

    /** Picks a photo of these bytes from the gallery. */
    private void pickPhoto(byte[] bytes) throws Exception {
        // Granted first so the gallery pick runs without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        click(R.id.fragment_sign_up_user_info_photo_image_view);
        clickIn("ld.s", R.id.dialog_choose_photo_gallery_button);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The temp file's Uri is returned as the picked content.
        File photo = File.createTempFile("photo", ".jpg");
        Files.write(photo.toPath(), bytes);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        settle();
    }

    @Test
    public void photoFromTheGalleryBecomesTheNewAccountsAvatar() throws Exception {
        openUserInfo("new@b.com");
        byte[] bytes = {1, 2, 3, 4};
        pickPhoto(bytes);

        create("Neo", "secret1", "secret1");

        JsonObject account = backend.accountWith("email", "new@b.com");
        String avatar = account.get("avatar").getAsString();
        // The avatar link is backend.url() + "files/" + file id; the id is what follows the last
        // slash.
        assertTrue(avatar, avatar.startsWith(backend.url() + "files/"));
        String fileId = avatar.substring(avatar.lastIndexOf('/') + 1);
        // The stored file data is Base64 and must decode to exactly the picked bytes.
        assertArrayEquals(bytes, Base64.getDecoder().decode(backend.table("files").get(fileId).get("data").getAsString()));
        assertEquals(R.id.fragment_map, destination());
    }

    @Test
    public void whenTheNewUserCantBeLoadedRegistrationEndsWithoutThePhoto() throws Exception {
        openUserInfo("new@b.com");
        pickPhoto(new byte[] {1, 2, 3, 4});
        // Loading the new user fails, yet the account is still created and the map is still
        // reached, only without the avatar.
        backend.unavailable.add("RestServiceImpl.svc/getUserNew2");

        create("Neo", "secret1", "secret1");

        assertFalse(backend.accountWith("email", "new@b.com").has("avatar"));
        assertEquals(R.id.fragment_map, destination());
    }
}
