package find.my.device.presentation.ui.users_nearby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import find.my.device.AppTest;
import find.my.device.R;

import org.junit.Test;

/** Users near the signed-in user, nearest first, each one tap from a friend request. */
public class UsersNearbyTest extends AppTest {

    private String me;

    /**
     * A null coordinate is stored as JSON null.
     */
    private String account(String name, Double latitude, Double longitude) {
        String id = backend.createAccount(name, name.toLowerCase() + "@example.com", null, "secret");
        backend.account(id).addProperty("latitude", latitude);
        backend.account(id).addProperty("longitude", longitude);
        return id;
    }

    private void showUsersNearby() {
        launch();
        click(R.id.fragment_bottom_menu_devices);
        click(R.id.fragment_contacts_nearby_image_view);
    }

    @Test
    public void nearestUsersComeFirstAndCanBeAdded() {
        me = signedIn("Ann", "ann@example.com", "secret1");
        backend.account(me).addProperty("latitude", 55.75);
        backend.account(me).addProperty("longitude", 37.62);
        // At about 111,195 m per degree of latitude, Carol, 0.004° north, is 445 m away, Bob,
        // 0.02°, is 2224 m, and Dave, 1° (about 111 km), is left out.
        account("Bob", 55.77, 37.62);
        String carol = account("Carol", 55.754, 37.62);
        account("Dave", 56.75, 37.62);
        showUsersNearby();

        assertEquals(R.id.fragment_users_nearby, destination());
        assertTrue(texts(), texts().contains("Carol\n445 m away\nBob\n2224 m away\n"));
        assertFalse(texts().contains("Dave"));
        RecyclerView list = activity.findViewById(R.id.fragment_users_nearby_recycler_view);
        // Position 0 is Carol, the nearest.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_nearby_user_action_image_view).performClick();
        settle();

        assertTrue(backend.requests.contains(me + "|" + carol));
        assertTrue(texts(), texts().contains("Friend request sent to Carol"));
    }

    @Test
    public void withoutAPositionTheEmptyStateLeadsToSearch() {
        // Ann has no position, so the empty state shows even though Bob has one.
        me = signedIn("Ann", "ann@example.com", "secret1");
        account("Bob", 55.77, 37.62);
        showUsersNearby();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.fragment_users_nearby_empty_list_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.fragment_users_nearby_layout).getVisibility());
        click(R.id.fragment_users_nearby_add_a_friend_button);
        assertEquals(R.id.fragment_search_user, destination());
    }

    @Test
    public void failureLeavesTheScreen() {
        me = signedIn("Ann", "ann@example.com", "secret1");
        launch();
        click(R.id.fragment_bottom_menu_devices);
        // Removing Ann's account after sign-in makes the nearby request fail.
        backend.accounts.remove(me);
        click(R.id.fragment_contacts_nearby_image_view);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.top_alert_text_view).getVisibility());
        assertEquals(R.id.fragment_contacts, destination());
    }
}
