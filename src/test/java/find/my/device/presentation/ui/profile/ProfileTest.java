package find.my.device.presentation.ui.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import find.my.device.R;

import org.junit.Test;

import users.User;

/** The profile screen: the signed-in user, its cards, support mail and log out. */
public class ProfileTest extends ProfileFixture {

    @Test
    public void profileShowsTheUserAndItsCardsOpenTheirScreens() {
        // The flag set here is what makes the profile read "Subscription active".
        backend.account(me()).addProperty("subscribed", true);
        openProfile();
        assertEquals(R.id.fragment_profile, destination());
        assertTrue(texts(), texts().contains("Ann") && texts().contains("Subscription active"));

        // Each pair is a card and the destination it must open.
        int[][] cards = {
                {R.id.fragment_profile_account_settings_card_view, R.id.fragment_account_settings},
                {R.id.fragment_profile_tracking_settings_card_view, R.id.fragment_tracking_settings},
                {R.id.fragment_profile_places_card_view, R.id.fragment_profile_places},
                {R.id.fragment_profile_location_history_card_view, R.id.fragment_user_location_history},
                {R.id.fragment_profile_faq_card_view, R.id.fragment_browser}};
        for (int[] card : cards) {
            click(card[0]);
            assertEquals(card[1], destination());
            // Location history must get Ann as its BUNDLE_USER argument, and the browser must get
            // the FAQ URL.
            if (card[1] == R.id.fragment_user_location_history) {
                assertEquals(me, ((User) screen().getArguments().getSerializable("BUNDLE_USER")).id);
            } else if (card[1] == R.id.fragment_browser) {
                assertEquals(activity.getString(R.string.faq_url), screen().getArguments().getString("BUNDLE_URL"));
            }
            // Goes back to the profile before the next card is tried.
            navigation().popBackStack();
            settle();
        }

        click(R.id.fragment_profile_support_card_view);
        Intent mail = startedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The support mail carries the user's id in its text.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains(me));
    }

    @Test
    public void bottomBarGoesToTheMapContactsAndQrCode() {
        me();
        launch();
        int[][] targets = {
                {R.id.menu_item_contacts, R.id.fragment_contacts},
                {R.id.menu_item_qr_code, R.id.fragment_qrcode},
                {R.id.menu_item_map, R.id.fragment_map}};
        for (int[] target : targets) {
            click(R.id.fragment_bottom_menu_profile);
            click(target[0]);
            assertEquals(target[1], destination());
            // Pops back to the map without removing it, so every round starts from the map.
            navigation().popBackStack(R.id.fragment_map, false);
            settle();
        }
        // The map is the root, so nothing is left to pop.
        assertFalse(navigation().popBackStack());
    }

    @Test
    public void logOutLeavesTheAccountForTheLoginMethods() {
        me();
        openProfile();
        click(R.id.fragment_profile_log_out_card_view);
        clickIn("ld.m0", R.id.dialog_logout_confirm_button);

        // Logging out clears the user from device-1 on the backend.
        assertFalse(backend.devices.get("device-1").has("userId"));
        assertEquals(R.id.fragment_login_method, destination());
        assertFalse(navigation().popBackStack());

        // A fresh launch must still land on login methods, so the logged-out state persists.
        finishActivity();
        launch();
        assertEquals(R.id.fragment_login_method, destination());
    }
}
