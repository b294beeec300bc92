package find.my.device.presentation.ui.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;

import dialogs.FeatureUnavailableDialog;

import find.my.device.AppTest;
import find.my.device.R;
import find.my.device.data.preferences.SavedData;

import org.junit.Test;

import users.User;

/** The profile screen: the signed-in user, its cards, support mail and log out. */
public class ProfileTest extends AppTest {

    /** Ann, signed in on her registered phone, on her profile screen. */
    private String onProfile() {
        String id = signedIn("Ann", "ann@example.com", "secret1");
        SavedData.setDeviceId("device-1");
        SavedData.setWelcomeDialogWasShown(true);
        JsonObject device = new JsonObject();
        device.addProperty("deviceId", "device-1");
        device.addProperty("userId", id);
        device.addProperty("loggedOut", false);
        backend.devices.put("device-1", device);
        return id;
    }

    private void open() {
        launch();
        click(R.id.fragment_bottom_menu_profile);
        assertEquals(R.id.fragment_profile, destination());
    }

    @Test
    public void profileShowsTheUserAndItsCardsOpenTheirScreens() {
        String id = onProfile();
        backend.account(id).addProperty("subscribed", true);
        open();
        assertTrue(texts(), texts().contains("Ann") && texts().contains("Subscription active"));

        int[][] cards = {
                {R.id.fragment_profile_account_settings_card_view, R.id.fragment_account_settings},
                {R.id.fragment_profile_tracking_settings_card_view, R.id.fragment_tracking_settings},
                {R.id.fragment_profile_places_card_view, R.id.fragment_profile_places},
                {R.id.fragment_profile_location_history_card_view, R.id.fragment_user_location_history},
                {R.id.fragment_profile_faq_card_view, R.id.fragment_browser}};
        for (int[] card : cards) {
            click(card[0]);
            assertEquals(card[1], destination());
            navigation().popBackStack();
            settle();
        }
        click(R.id.fragment_profile_location_history_card_view);
        assertEquals(id, ((User) screen().getArguments().getSerializable("BUNDLE_USER")).id);
        navigation().popBackStack();
        settle();
        click(R.id.fragment_profile_faq_card_view);
        assertEquals(activity.getString(R.string.faq_url), screen().getArguments().getString("BUNDLE_URL"));
        navigation().popBackStack();
        settle();

        click(R.id.fragment_profile_support_card_view);
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains(id));

        click(R.id.fragment_profile_subscription_status_card_view);
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("ld.f0"));
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("ld.f0") instanceof FeatureUnavailableDialog);
    }

    @Test
    public void withoutSubscriptionTheBadgeSaysSo() {
        onProfile();
        open();
        assertTrue(texts(), texts().contains("No subscription"));
    }

    @Test
    public void logOutLeavesTheAccountForTheLoginMethods() {
        onProfile();
        open();
        click(R.id.fragment_profile_log_out_card_view);
        View confirm = activity.getSupportFragmentManager().findFragmentByTag("ld.m0").getView()
                .findViewById(R.id.dialog_logout_confirm_button);
        confirm.performClick();
        settle();

        assertFalse(backend.devices.get("device-1").has("userId"));
        assertEquals(R.id.fragment_login_method, destination());
        assertFalse(navigation().popBackStack());
    }
}
