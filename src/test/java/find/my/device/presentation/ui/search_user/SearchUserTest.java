package find.my.device.presentation.ui.search_user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import backend.BackendServer;

import com.google.gson.JsonObject;

import dialogs.FeatureUnavailableDialog;

import find.my.device.AppTest;
import find.my.device.R;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Searching a user by e-mail or phone: add the one found, invite the one not found. */
public class SearchUserTest extends AppTest {

    private String me;
    private String bob;

    /**
     * Bob has both an e-mail and a phone number before Ann signs in, so either search tab can find
     * him.
     */
    private void showSearch() {
        bob = backend.createAccount("Bob", "bob@example.com", "+1 555 0100", "secret2");
        me = signedIn("Ann", "ann@example.com", "secret1");
        launch();
        click(R.id.fragment_bottom_menu_devices);
        click(R.id.fragment_contacts_add_a_friend_image_view);
        assertEquals(R.id.fragment_search_user, destination());
    }

    /**
     * The tab click picks e-mail or phone mode and must come before typing into that tab's field.
     */
    private void search(int tabId, int fieldId, String text) {
        click(tabId);
        type(fieldId, text);
        click(R.id.fragment_search_user_search_button);
    }

    private void searchEmail(String email) {
        search(R.id.fragment_search_user_email_title_text_view, R.id.fragment_search_user_email_edit_text, email);
    }

    /**
     * The most recently shown dialog, so each check reads the one from the latest search.
     */
    private Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    private String dialogText(int id) {
        return ((TextView) dialog().findViewById(id)).getText().toString();
    }

    @Test
    public void userFoundByEmailIsAddedToFriends() {
        showSearch();
        searchEmail("BOB@example.com");

        assertEquals("Bob", dialogText(R.id.dialog_searched_user_title_text_view));
        assertEquals("Not your friend yet.", dialogText(R.id.dialog_searched_user_description_text_view));
        clickInDialog(R.id.dialog_searched_user_add_to_friends_button);

        // Friend requests are kept as "sender|receiver" ids.
        assertTrue(backend.requests.contains(me + "|" + bob));
        assertTrue(texts(), texts().contains("Friend request sent to Bob"));
    }

    @Test
    public void friendFoundByPhoneOpensOnTheMap() {
        showSearch();
        backend.friendships.add(BackendServer.pair(me, bob));
        // Typed without the +1, the number still finds Bob's "+1 555 0100".
        search(R.id.fragment_search_user_phone_number_title_text_view, R.id.fragment_search_user_phone_number_edit_text, "555 0100");

        assertEquals(View.VISIBLE, dialog().findViewById(R.id.dialog_searched_user_friend_layout).getVisibility());
        clickInDialog(R.id.dialog_searched_user_show_location_button);
        assertEquals(R.id.fragment_map, destination());
        assertEquals("Bob", text(R.id.bottom_sheet_user_name_text_view));
    }

    @Test
    public void nobodyFoundIsInvitedAndTheirLocationIsAPaidFeature() {
        showSearch();
        searchEmail("carol@example.com");

        assertEquals("carol@example.com", dialogText(R.id.dialog_searched_user_title_text_view));
        assertEquals(View.VISIBLE, dialog().findViewById(R.id.dialog_searched_user_not_found_layout).getVisibility());
        clickInDialog(R.id.dialog_searched_user_invite_button);
        JsonObject invite = backend.invites.values().iterator().next();
        assertEquals(me, invite.get("userId").getAsString());
        assertEquals("carol@example.com", invite.get("email").getAsString());

        search(R.id.fragment_search_user_phone_number_title_text_view, R.id.fragment_search_user_phone_number_edit_text, "555 0199");
        clickInDialog(R.id.dialog_searched_user_invite_button);
        // Index 1 relies on backend.invites giving its values in insertion order.
        JsonObject byPhone = new ArrayList<>(backend.invites.values()).get(1);
        // "555 0199" is stored as "+1555 0199": the +1 goes in front with no space.
        assertEquals("+1555 0199", byPhone.get("phoneNumber").getAsString());

        searchEmail("carol@example.com");
        clickInDialog(R.id.dialog_searched_user_get_location_button);
        assertTrue(dialog("ld.f0") instanceof FeatureUnavailableDialog);
    }

    @Test
    public void invalidOrOwnEmailIsNotOffered() {
        showSearch();
        searchEmail("not an e-mail");
        assertTrue(texts(), texts().contains("Enter a valid e-mail"));

        searchEmail("ann@example.com");
        // Searching your own e-mail finds you but hides the add-to-friends part.
        assertEquals("That's you.", dialogText(R.id.dialog_searched_user_description_text_view));
        assertEquals(View.GONE, dialog().findViewById(R.id.dialog_searched_user_not_friend_layout).getVisibility());
    }
}
