package find.my.device.presentation.ui.profile_tracking_settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import backend.BackendServer;

import com.google.gson.JsonObject;

import find.my.device.AppTest;
import find.my.device.R;
import find.my.device.data.preferences.SavedData;

import org.junit.Test;

/** Tracking settings: which friends may see me, toggled and saved; the empty state. */
public class TrackingSettingsTest extends AppTest {

    private String me;

    private void signedInOnMyPhone() {
        me = signedIn("Ann", "ann@example.com", "secret1");
        SavedData.setDeviceId("device-1");
        SavedData.setWelcomeDialogWasShown(true);
        JsonObject device = new JsonObject();
        device.addProperty("deviceId", "device-1");
        device.addProperty("userId", me);
        device.addProperty("loggedOut", false);
        backend.devices.put("device-1", device);
    }

    private String friend(String name) {
        String id = backend.createAccount(name, name.toLowerCase() + "@example.com", null, "secret2");
        backend.friendships.add(BackendServer.pair(me, id));
        return id;
    }

    private void openTrackingSettings() {
        launch();
        click(R.id.fragment_bottom_menu_profile);
        click(R.id.fragment_profile_tracking_settings_card_view);
        assertEquals(R.id.fragment_tracking_settings, destination());
    }

    private View row(int position) {
        return ((RecyclerView) activity.findViewById(R.id.fragment_profile_tracking_settings_friends_recycler_view))
                .findViewHolderForAdapterPosition(position).itemView;
    }

    private boolean marked(int position) {
        return row(position).findViewById(R.id.item_tracking_friend_selected_image_image).getVisibility() == View.VISIBLE;
    }

    private boolean sees(String friend) {
        JsonObject visibility = backend.table("visibility").get(me + "|" + friend);
        return visibility.get("visible").getAsBoolean();
    }

    @Test
    public void togglesAreSavedForEachFriend() {
        signedInOnMyPhone();
        String bob = friend("Bob");
        String cid = friend("Cid");
        JsonObject hidden = new JsonObject();
        hidden.addProperty("visible", false);
        backend.table("visibility").put(me + "|" + cid, hidden);
        openTrackingSettings();
        assertTrue(texts(), texts().contains("Bob") && texts().contains("Cid"));
        assertTrue(marked(0));
        assertFalse(marked(1));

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
    public void withoutFriendsTheEmptyStateLeadsToTheSearch() {
        signedInOnMyPhone();
        openTrackingSettings();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fragment_profile_tracking_settings_empty_list_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.fragment_profile_tracking_settings_friends_recycler_view).getVisibility());

        click(R.id.fragment_profile_tracking_settings_add_a_friend_button);
        assertEquals(R.id.fragment_search_user, destination());
    }
}
