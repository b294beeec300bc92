package find.my.device.presentation.ui.profile_tracking_settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.gson.JsonObject;

import find.my.device.R;
import find.my.device.presentation.ui.profile.ProfileFixture;

import org.junit.Test;

/** Tracking settings: which friends may see me, toggled and saved; the empty state. */
public class TrackingSettingsTest extends ProfileFixture {

    private void openTrackingSettings() {
        openProfile();
        click(R.id.fragment_profile_tracking_settings_card_view);
        assertEquals(R.id.fragment_tracking_settings, destination());
    }

    private View row(int position) {
        return list(R.id.fragment_profile_tracking_settings_friends_recycler_view).findViewHolderForAdapterPosition(position).itemView;
    }

    private boolean marked(int position) {
        return row(position).findViewById(R.id.item_tracking_friend_selected_image_image).getVisibility() == View.VISIBLE;
    }

    /**
     * The visibility row is keyed "me|friend". It throws if no row exists for that friend.
     */
    private boolean sees(String friend) {
        return backend.table("visibility").get(me + "|" + friend).get("visible").getAsBoolean();
    }

    @Test
    public void togglesAreSavedForEachFriend() {
        me();
        String bob = friend(me, "Bob");
        String cid = friend(me, "Cid");
        // Cid is hidden explicitly. Bob has no row yet shows marked, so a friend with no row
        // counts as visible.
        JsonObject hidden = new JsonObject();
        hidden.addProperty("visible", false);
        backend.table("visibility").put(me + "|" + cid, hidden);
        openTrackingSettings();
        assertTrue(texts(), texts().contains("Bob") && texts().contains("Cid"));
        assertTrue(marked(0));
        assertFalse(marked(1));

        // A tap flips each row's mark, so both are swapped before saving.
        row(0).performClick();
        row(1).performClick();
        assertFalse(marked(0));
        assertTrue(marked(1));
        click(R.id.fragment_profile_tracking_settings_save_button);

        assertFalse(sees(bob));
        assertTrue(sees(cid));
        assertEquals(R.id.fragment_profile, destination());
    }

    @Test
    public void refusedSaveStaysWithTheReason() {
        me();
        String bob = friend(me, "Bob");
        openTrackingSettings();
        // Friendships are cleared after the screen has loaded, so the server refuses the save with
        // "Not your friend".
        backend.friendships.clear();

        row(0).performClick();
        click(R.id.fragment_profile_tracking_settings_save_button);

        assertTrue(texts(), texts().contains("Could not save who can see you: Not your friend"));
        assertEquals(R.id.fragment_tracking_settings, destination());
        // A refused save writes no row for Bob.
        assertFalse(backend.table("visibility").containsKey(me + "|" + bob));
    }

    @Test
    public void withoutFriendsTheEmptyStateLeadsToTheSearch() {
        me();
        openTrackingSettings();
        // With no friends, the empty state shows and the list is hidden.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fragment_profile_tracking_settings_empty_list_layout).getVisibility());
        assertEquals(View.GONE, list(R.id.fragment_profile_tracking_settings_friends_recycler_view).getVisibility());

        click(R.id.fragment_profile_tracking_settings_add_a_friend_button);
        assertEquals(R.id.fragment_search_user, destination());
    }
}
