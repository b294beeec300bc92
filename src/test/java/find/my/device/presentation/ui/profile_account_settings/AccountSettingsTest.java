package find.my.device.presentation.ui.profile_account_settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import backend.BackendServer;

import find.my.device.R;
import find.my.device.data.api.requests.AuthRegisterRequest;
import find.my.device.data.api.responses.BaseResponse;
import find.my.device.data.preferences.SavedData;
import find.my.device.presentation.ui.profile.ProfileFixture;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

import services.ServiceHolder;

/** Account settings: the name, the photo, the password and removing the account. */
public class AccountSettingsTest extends ProfileFixture {

    /** Ann on her account settings, opened from the profile. */
    private void onAccountSettings() {
        me();
        openProfile();
        click(R.id.fragment_profile_account_settings_card_view);
        assertEquals(R.id.fragment_account_settings, destination());
    }

    private EditText name() {
        return activity.findViewById(R.id.fragment_profile_account_settings_name_edit_text);
    }

    /** Whether the backend's login takes Ann's e-mail with that password, asked through the app's Api. */
    private boolean authAccepts(String password) {
        // Filled by the subscribe callback. settle() runs the pending work first; if no answer
        // comes, get() is null and the call throws.
        AtomicReference<BaseResponse> answer = new AtomicReference<>();
        ServiceHolder.getInstance().getUserRepository().api
                .auth(AuthRegisterRequest.loginByEmail("ann@example.com", password, "")).subscribe(answer::set);
        settle();
        return answer.get().isSuccess();
    }

    @Test
    public void nameIsSavedAndTheProfileShowsIt() {
        onAccountSettings();
        assertEquals("Ann", name().getText().toString());
        assertTrue(texts(), texts().contains("ann@example.com"));

        // An edited name must reach the backend, and the profile must show it on return.
        name().setText("Anna");
        click(R.id.fragment_profile_account_settings_save_button);

        assertEquals("Anna", backend.account(me).get("name").getAsString());
        assertEquals(R.id.fragment_profile, destination());
        assertTrue(texts(), texts().contains("Anna"));
    }

    @Test
    public void emptyNameIsNotSent() {
        onAccountSettings();
        // An empty name is never sent, and the screen stays open.
        name().setText("");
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
        // A repeat that does not match is refused with a message, and the stored password stays
        // unchanged.
        repeat.setText("secret3");
        clickIn("ld.p", R.id.dialog_change_password_confirm_button);
        assertTrue(texts(), texts().contains("The two passwords are not the same"));
        assertEquals("secret1", backend.account(me).get("password").getAsString());

        repeat.setText("secret2");
        clickIn("ld.p", R.id.dialog_change_password_confirm_button);

        // Checked through the app's real login request, not only the stored field, and the old
        // password must fail.
        assertTrue(authAccepts("secret2"));
        assertFalse(authAccepts("secret1"));
    }

    @Test
    public void removedAccountIsGoneAndTheAppStartsAfresh() {
        onAccountSettings();
        // A friendship is added so the test can check that removing the account also clears it.
        backend.friendships.add(BackendServer.pair(me, backend.createAccount("Bob", "bob@example.com", null, "secret2")));

        click(R.id.fragment_profile_account_settings_remove_account_button);
        clickIn("ld.q0", R.id.dialog_remove_account_remove_button);

        assertNull(backend.account(me));
        assertTrue(backend.friendships.isEmpty());
        // The locally saved profile id is cleared as well.
        assertNull(SavedData.getProfileId());
        assertEquals(R.id.fragment_login_method, destination());
        assertFalse(navigation().popBackStack());
    }

    @Test
    public void photoFromTheGalleryIsUploadedAndBecomesTheAvatar() {
        onAccountSettings();
        click(R.id.fragment_profile_account_settings_photo_image_view);
        pickFromGallery("ld.s", R.id.dialog_choose_photo_gallery_button);

        String avatar = backend.account(me).get("avatar").getAsString();
        // The avatar becomes a URL under the backend's files/ path.
        assertTrue(avatar, avatar.startsWith(backend.url() + "files/"));
        assertTrue(texts(), texts().contains("Your photo is changed"));
    }
}
