package find.my.device.presentation.ui.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.internal.ParcelableGeofence;
import com.google.android.gms.safetynet.SafetyNetApi;
import com.google.android.gms.safetynet.SafetyNetClient;

import find.my.device.AppTest;
import find.my.device.R;
import find.my.device.data.preferences.SavedData;
import find.my.device.presentation.android.receivers.GeofenceReceiver;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Logging in by phone or e-mail on the auth screen, and its branches. */
public class AuthTest extends AppTest {

    /** The auth screen as a user without a profile reaches it: launch, login methods, "standard". */
    private void openAuth() {
        launchAgain();
        click(R.id.fragment_login_method_standard_button);
    }

    private void enterEmail(String email) {
        // The phone field shows first, and the e-mail field is reached through its title.
        click(R.id.fragment_auth_email_title_text_view);
        type(R.id.fragment_auth_email_edit_text, email);
        click(R.id.fragment_auth_next_button);
    }

    private DialogFragment loginNotExistDialog() {
        DialogFragment dialog = dialog("ld.l0");
        assertNotNull(dialog);
        return dialog;
    }

    @Test
    public void logInByEmail() {
        String id = backend.createAccount("Ann", "a@b.com", null, "secret1");
        openAuth();
        enterEmail("a@b.com");
        type(R.id.fragment_auth_password_edit_text, "secret1");
        click(R.id.fragment_auth_next_button);

        assertEquals(id, SavedData.getProfileId());
        // The saved sign must be the one the backend holds for the account.
        assertEquals(backend.account(id).get("sign").getAsString(), SavedData.getSign());
        assertEquals(R.id.fragment_map, destination());
        assertTrue(ShadowLog.getLogsForTag("Analytics").stream().anyMatch(log -> log.msg.startsWith("auth_completed")));
    }

    @Test
    public void logInByEmailAddsAGeofenceForEachOfTheAccountsPlaces() {
        String id = backend.createAccount("Ann", "a@b.com", null, "secret1");
        place(id, "Home", 55.75, 37.62);
        place(id, "Work", 55.70, 37.50);
        // The radius is set after the place is made but before logging in, so the geofence must
        // use the value read at login.
        backend.table("places").get("place-Work").addProperty("radius", 300);
        // The list is static and outlives a test, so it is emptied before counting.
        GeofencingClient.added.clear();
        openAuth();
        enterEmail("a@b.com");
        type(R.id.fragment_auth_password_edit_text, "secret1");
        click(R.id.fragment_auth_next_button);

        // All of the account's places go in one request.
        assertEquals(1, GeofencingClient.added.size());
        Map<String, Float> radii = new HashMap<>();
        for (ParcelableGeofence geofence : GeofencingClient.added.get(0).geofences) {
            radii.put(geofence.requestId, geofence.radius);
        }
        // Home has no stored radius, and 800 is what the app uses then. Work keeps its 300.
        assertEquals(Map.of("place-Home", 800f, "place-Work", 300f), radii);
        // Geofence events are delivered to GeofenceReceiver through the pending intent.
        assertEquals(GeofenceReceiver.class.getName(), shadowOf(GeofencingClient.addedIntents.get(0)).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordIsShownAndClearedThenThePhoneLoginGoesOn() {
        String id = backend.createAccount("Ann", null, "+12025550123", "secret1");
        openAuth();
        // The number is typed without a country code. The account holds it as +12025550123.
        type(R.id.fragment_auth_phone_number_edit_text, "2025550123");
        click(R.id.fragment_auth_next_button);
        type(R.id.fragment_auth_password_edit_text, "wrong1");
        click(R.id.fragment_auth_next_button);

        assertEquals("Wrong password", alert());
        // The wrong password is wiped, no profile is saved and the screen stays, so the next try
        // starts blank.
        assertEquals("", ((EditText) activity.findViewById(R.id.fragment_auth_password_edit_text)).getText().toString());
        assertNull(SavedData.getProfileId());
        assertEquals(R.id.fragment_auth, destination());

        type(R.id.fragment_auth_password_edit_text, "secret1");
        click(R.id.fragment_auth_next_button);
        assertEquals(id, SavedData.getProfileId());
        assertEquals(R.id.fragment_map, destination());
    }

    @Test
    public void anExistsCheckThatFailsCanBeTriedAgainWithTheTypedLogin() {
        backend.createAccount("Ann", "a@b.com", null, "secret1");
        openAuth();
        View next = activity.findViewById(R.id.fragment_auth_next_button);
        // While the phone check is down, the button must stay usable and the typed number must be
        // kept.
        backend.unavailable.add("RestServiceImpl.svc/checkIfPhoneExist");
        type(R.id.fragment_auth_phone_number_edit_text, "2025550123");
        click(R.id.fragment_auth_next_button);
        assertTrue(next.isEnabled());
        assertEquals("2025550123", text(R.id.fragment_auth_phone_number_edit_text));

        // The e-mail check fails the same way. Clearing the failures then lets the same typed
        // address go through on a second click.
        backend.unavailable.add("RestServiceImpl.svc/checkIfEmailExist");
        enterEmail("a@b.com");
        assertTrue(next.isEnabled());
        backend.unavailable.clear();
        click(R.id.fragment_auth_next_button);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fragment_auth_password_input_layout).getVisibility());
    }

    @Test
    public void invalidPhoneOrEmailIsRefused() {
        openAuth();
        // Two digits are too few for a number, so only a toast shows.
        type(R.id.fragment_auth_phone_number_edit_text, "12");
        click(R.id.fragment_auth_next_button);
        assertEquals(activity.getString(R.string.fragment_auth_phone_number_invalid), ShadowToast.getTextOfLatestToast());

        enterEmail("not-an-email");
        assertEquals(activity.getString(R.string.fragment_auth_email_invalid), ShadowToast.getTextOfLatestToast());
        // Neither bad login reaches the not-exist dialog or the password field.
        assertNull(dialog("ld.l0"));
        assertEquals(View.GONE, activity.findViewById(R.id.fragment_auth_password_input_layout).getVisibility());
    }

    @Test
    public void unknownPhoneOffersToChangeItOrToRegisterWithACaptcha() {
        openAuth();
        type(R.id.fragment_auth_phone_number_edit_text, "2025550123");
        click(R.id.fragment_auth_next_button);
        // "Later" closes the dialog and empties the number field.
        loginNotExistDialog().getView().findViewById(R.id.dialog_login_not_exist_later_button).performClick();
        settle();
        assertNull(dialog("ld.l0"));
        assertEquals("", ((EditText) activity.findViewById(R.id.fragment_auth_phone_number_edit_text)).getText().toString());

        type(R.id.fragment_auth_phone_number_edit_text, "2025550123");
        click(R.id.fragment_auth_next_button);
        loginNotExistDialog().getView().findViewById(R.id.dialog_login_not_exist_register_button).performClick();
        // Registering waits on the captcha, so its token is given before settling.
        SafetyNetClient.pending.setResult(new SafetyNetApi.RecaptchaTokenResponse("tok"));
        settle();

        assertEquals(R.id.fragment_sign_up_verification, destination());
        // The code is stored under the full number, which is +1 added to the typed 2025550123, and
        // it goes by SMS.
        assertEquals("sms", backend.table("codes").get("+12025550123").get("kind").getAsString());
    }
}
