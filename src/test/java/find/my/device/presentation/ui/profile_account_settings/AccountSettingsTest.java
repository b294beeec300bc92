package find.my.device.presentation.ui.profile_account_settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import backend.BackendServer;

import com.google.gson.JsonObject;

import find.my.device.AppTest;
import find.my.device.R;
import find.my.device.data.api.Api;
import find.my.device.data.api.requests.AuthRegisterRequest;
import find.my.device.data.api.responses.BaseResponse;
import find.my.device.data.preferences.SavedData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import services.ServiceHolder;

/** Account settings: the name, the photo, the password and removing the account. */
public class AccountSettingsTest extends AppTest {

    private String me;

    /** Ann, signed in on her registered phone, on her account settings (opened from the profile). */
    private void onAccountSettings() {
        me = signedIn("Ann", "ann@example.com", "secret1");
        SavedData.setDeviceId("device-1");
        SavedData.setWelcomeDialogWasShown(true);
        JsonObject device = new JsonObject();
        device.addProperty("deviceId", "device-1");
        device.addProperty("userId", me);
        device.addProperty("loggedOut", false);
        backend.devices.put("device-1", device);
        launch();
        click(R.id.fragment_bottom_menu_profile);
        click(R.id.fragment_profile_account_settings_card_view);
        assertEquals(R.id.fragment_account_settings, destination());
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private View inDialog(String tag, int viewId) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(viewId);
    }

    private void clickIn(String dialogTag, int viewId) {
        inDialog(dialogTag, viewId).performClick();
        settle();
    }

    @Test
    public void nameIsSavedAndTheProfileShowsIt() {
        onAccountSettings();
        assertEquals("Ann", ((EditText) activity.findViewById(R.id.fragment_profile_account_settings_name_edit_text)).getText().toString());
        assertTrue(texts(), texts().contains("ann@example.com"));

        type(R.id.fragment_profile_account_settings_name_edit_text, "Anna");
        click(R.id.fragment_profile_account_settings_save_button);

        assertEquals("Anna", backend.account(me).get("name").getAsString());
        assertEquals(R.id.fragment_profile, destination());
        assertTrue(texts(), texts().contains("Anna"));
    }

    @Test
    public void emptyNameIsNotSent() {
        onAccountSettings();
        type(R.id.fragment_profile_account_settings_name_edit_text, "");
        click(R.id.fragment_profile_account_settings_save_button);
        assertEquals("Ann", backend.account(me).get("name").getAsString());
        assertEquals(R.id.fragment_account_settings, destination());
    }

    @Test
    public void changedPasswordIsTheOneAuthAccepts() {
        onAccountSettings();
        click(R.id.fragment_profile_account_settings_change_password_button);
        EditText repeat = (EditText) inDialog("ld.p", R.id.dialog_change_password_new_password_repeat_edit_text);
        ((EditText) inDialog("ld.p", R.id.dialog_change_password_new_password_edit_text)).setText("secret2");
        repeat.setText("secret3");
        clickIn("ld.p", R.id.dialog_change_password_confirm_button);
        assertTrue(texts(), texts().contains("The two passwords are not the same"));
        assertEquals("secret1", backend.account(me).get("password").getAsString());

        repeat.setText("secret2");
        clickIn("ld.p", R.id.dialog_change_password_confirm_button);

        assertTrue(authAccepts("secret2"));
        assertFalse(authAccepts("secret1"));
    }

    /** Whether the backend's login takes Ann's e-mail with that password, asked through the app's Api. */
    private boolean authAccepts(String password) {
        AtomicReference<BaseResponse> answer = new AtomicReference<>();
        ((Api) ServiceHolder.getInstance().authRepository().api)
                .auth(AuthRegisterRequest.loginByEmail("ann@example.com", password, "")).subscribe(answer::set);
        settle();
        return answer.get().isSuccess();
    }

    @Test
    public void removedAccountIsGoneAndTheAppStartsAfresh() {
        onAccountSettings();
        String bob = backend.createAccount("Bob", "bob@example.com", null, "secret2");
        backend.friendships.add(BackendServer.pair(me, bob));

        click(R.id.fragment_profile_account_settings_remove_account_button);
        clickIn("ld.q0", R.id.dialog_remove_account_remove_button);

        assertNull(backend.account(me));
        assertTrue(backend.friendships.isEmpty());
        assertNull(SavedData.getProfileId());
        assertEquals(R.id.fragment_login_method, destination());
        assertFalse(navigation().popBackStack());
    }

    @Test
    public void photoFromTheGalleryIsUploadedAndBecomesTheAvatar() throws IOException {
        onAccountSettings();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        File picture = new File(activity.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        click(R.id.fragment_profile_account_settings_photo_image_view);
        clickIn("ld.s", R.id.dialog_choose_photo_gallery_button);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        settle();

        String avatar = backend.account(me).get("avatar").getAsString();
        assertTrue(avatar, avatar.startsWith(backend.url() + "files/"));
        assertTrue(texts(), texts().contains("Your photo is changed"));
    }
}
