package find.my.device.presentation.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.gson.JsonObject;

import b9.ProviderResultReceiver;

import find.my.device.AppTest;
import find.my.device.R;
import find.my.device.data.preferences.SavedData;
import find.my.device.presentation.android.location_services.LocalLocationService;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import push.PushNotification;
import push.PushType;

/** The app's start: launch routing, the session, invites, social sign-in, back and pushes. */
public class StartTest extends AppTest {

    @Test
    public void firstStartRegistersTheDeviceAndBeginsWithTheIntroWhereBackNeedsASecondPress() {
        launch();
        assertNotNull(backend.devices.get(SavedData.getDeviceId()));
        assertEquals(R.id.fragment_privacy_policy_step, destination());
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRegistrationThatFailedIsMadeAgainAtTheNextStart() {
        // Registration fails, so no device id is saved; the next launch must register again.
        backend.unavailable.add("devices/create");
        launch();
        assertNull(SavedData.getDeviceId());
        // The first activity is finished before a second launch.
        finishActivity();

        backend.unavailable.clear();
        launch();
        assertNotNull(backend.devices.get(SavedData.getDeviceId()));
    }

    @Test
    public void laterStartWithoutAProfileOffersTheLoginMethods() {
        launchAgain();
        assertEquals(R.id.fragment_login_method, destination());
    }

    @Test
    public void signedInProfileStartsTheSessionAndGoesToTheMap() {
        // The last position is taken from the account; the saved FCM token is sent to it.
        String id = me();
        backend.account(id).addProperty("latitude", 55.75);
        backend.account(id).addProperty("longitude", 37.62);
        SavedData.setFCMToken("token-1");

        launch();

        assertEquals(R.id.fragment_map, destination());
        assertEquals("token-1", backend.account(id).get("fcmToken").getAsString());
        assertEquals(55.75, SavedData.getLastPosition().latitude, 0);
        assertEquals(LocalLocationService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        // The Analytics tag in the log is how the launch event is seen.
        assertTrue(ShadowLog.getLogsForTag("Analytics").stream().anyMatch(log -> log.msg.startsWith("launch_app_authorized")));
    }

    @Test
    public void inviteLinkAddsTheInviter() {
        String inviter = backend.createAccount("Bob", "bob@example.com", null, "secret2");
        JsonObject invite = new JsonObject();
        invite.addProperty("userId", inviter);
        backend.invites.put("code-1", invite);
        backend.account(inviter).addProperty("inviteCode", "code-1");
        String me = me();

        // The code in the link's path is looked up in backend.invites; opening the link makes the
        // two friends directly.
        launch(new Intent(Intent.ACTION_VIEW, Uri.parse("https://locator-service.example/i/code-1")));

        assertTrue(backend.areFriends(me, inviter));
        assertEquals(R.id.fragment_map, destination());
    }

    @Test
    public void inviteLinkOnTheClipboardIsUsedOnce() {
        String inviter = backend.createAccount("Bob", "bob@example.com", null, "secret2");
        String me = me();
        JsonObject invite = new JsonObject();
        invite.addProperty("userId", inviter);
        backend.invites.put("code-2", invite);
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // The link may sit inside other text.
        clipboard.setPrimaryClip(ClipData.newPlainText("invite", "Join me: https://locator-service.example/i/code-2"));

        launch();

        // From the clipboard a friend request is sent, not a direct friendship, and the clip is
        // cleared so it is used only once.
        assertTrue(backend.requests.contains(me + "|" + inviter));
        assertFalse(clipboard.hasPrimaryClip());
    }

    @Test
    public void loggedOutDeviceGoesToTheLoginMethods() {
        String id = me();
        // Relies on me() leaving the device under the id device-1.
        backend.logOut(id, backend.devices.get("device-1"));
        launch();
        assertEquals(R.id.fragment_login_method, destination());
    }

    @Test
    public void profileWithoutSignIsTransferredBeforeTheSession() {
        String id = me();
        // Without a sign, it is fetched from the backend before the session starts.
        SavedData.setSign(null);
        launch();
        assertEquals(backend.account(id).get("sign").getAsString(), SavedData.getSign());
        assertEquals(R.id.fragment_map, destination());
    }

    @Test
    public void loginCheckFailureIsShownAndLaunchStaysWithTheVersion() {
        signedIn("Ann", "ann@example.com", "secret1");
        // The backend answers "Unknown device" for this id; launch stays on its screen and still
        // shows the version.
        SavedData.setDeviceId("unknown-device");
        launch();
        assertEquals(R.id.fragment_launch, destination());
        assertTrue(texts().contains("Unknown device"));
        assertTrue(texts().contains("2.4.8"));
    }

    @Test
    public void googleSignInStoresTheProfileAndStartsTheSession() {
        launchAgain();
        click(R.id.fragment_login_method_google_card_view);
        Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
        Intent result = new Intent().putExtra("googleSignInAccount", new GoogleSignInAccount("google-token", "Ann"));
        // The account is keyed by the Google token.
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK, result);
        settle();

        JsonObject account = backend.accountWith("google", "google-token");
        assertEquals(account.get("id").getAsString(), SavedData.getProfileId());
        assertEquals(account.get("sign").getAsString(), SavedData.getSign());
        assertEquals(R.id.fragment_map, destination());
    }

    @Test
    public void failedGoogleSignInIsShown() {
        launchAgain();
        click(R.id.fragment_login_method_google_card_view);
        // A cancelled result with no data must leave the user on the login methods with a message.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        settle();
        assertEquals(R.id.fragment_login_method, destination());
        assertTrue(texts().contains("Sign-in failed"));
    }

    @Test
    public void appleSignInStoresTheProfileAndStartsTheSession() {
        launchAgain();
        click(R.id.fragment_login_method_apple_card_view);
        // The Apple result arrives by local broadcast, not an activity result; the account is
        // keyed by uid and keeps the email.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent(ProviderResultReceiver.ACTION)
                .putExtra(ProviderResultReceiver.EXTRA_UID, "apple-uid")
                .putExtra(ProviderResultReceiver.EXTRA_EMAIL, "ann@example.com")
                .putExtra(ProviderResultReceiver.EXTRA_TOKEN, "apple-user"));
        settle();

        JsonObject account = backend.accountWith("apple", "apple-uid");
        assertEquals(account.get("id").getAsString(), SavedData.getProfileId());
        assertEquals("ann@example.com", account.get("email").getAsString());
        assertEquals(R.id.fragment_map, destination());
    }

    @Test
    public void standardButtonOpensTheAuthScreen() {
        launchAgain();
        click(R.id.fragment_login_method_standard_button);
        assertEquals(R.id.fragment_auth, destination());
    }

    @Test
    public void backFromAScreenOpenedOnTheMapGoesBackToThatOneMap() {
        me();
        launch();
        navigation().navigate(R.id.fragment_notifications);
        settle();
        activity.onBackPressed();
        settle();
        assertEquals(R.id.fragment_map, destination());
        // The map must be in the back stack only once, so nothing lies below it.
        assertNull(navigation().getPreviousBackStackEntry());
    }

    @Test
    public void backOnTheMapNeedsASecondPressWithinTwoSeconds() {
        me();
        launch();
        // Both presses happen with no clock advance, so they fall within the two-second window.
        activity.onBackPressed();
        assertTrue(texts().contains("Press back again to exit"));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pushedMessageIsShownOnce() {
        launch();
        PushNotification push = push(PushType.NEW_MESSAGE, null, "Bob", "Where are you?");
        // texts() is the failure message, to show what was on screen.
        assertTrue(texts(), texts().contains("Bob: Where are you?"));
        // The shown flag is set so the same push is not shown twice.
        assertTrue(push.shown);
    }
}
