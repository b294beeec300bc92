package find.my.device.presentation.ui.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.BackendServer;
import backend.SocialRoutes;

import find.my.device.AppTest;
import find.my.device.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

/** The conversations list: latest first, refreshed by a pull, opened, deleted by a swipe. */
public class NotificationsTest extends AppTest {

    /**
     * The base message time in ms since the epoch. Carol's message is 60_000 ms later, so she is
     * listed above Bob.
     */
    private static final long TIME = 1_709_287_200_000L;

    private String me;
    private String bob;
    private String carol;

    /**
     * Bob and Carol each send Ann one message. Ann is signed in last, so she is the current user.
     */
    private void accounts() {
        bob = backend.createAccount("Bob", "bob@example.com", null, "secret2");
        carol = backend.createAccount("Carol", "carol@example.com", null, "secret3");
        me = signedIn("Ann", "ann@example.com", "secret1");
        SocialRoutes.addMessage(backend, bob, me, "Hi", TIME);
        SocialRoutes.addMessage(backend, carol, me, "Where are you?", TIME + 60_000);
    }

    private void showNotifications() {
        launch();
        click(R.id.fragment_bottom_menu_devices);
        click(R.id.fragment_contacts_notifications_image_view);
        assertEquals(R.id.fragment_notifications, destination());
    }

    private RecyclerView list() {
        return activity.findViewById(R.id.fragment_notifications_recycler_view);
    }

    private void swipeAndClick(int row, int buttonId) {
        swipe(R.id.fragment_notifications_recycler_view, row);
        clickInDialog(buttonId);
    }

    /**
     * Fakes a pull to refresh: down at y 10, then a move and an up at y 600, all at x 10 and on
     * one event time. Waits for the reload before returning.
     */
    private void pull(View layout) {
        long now = SystemClock.uptimeMillis();
        for (int[] event : new int[][] {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 600}, {MotionEvent.ACTION_UP, 600}}) {
            layout.dispatchTouchEvent(MotionEvent.obtain(now, now, event[0], 10, event[1], 0));
        }
        settle();
    }

    @Test
    public void conversationsAreListedLatestFirstAndRefreshedByAPull() {
        accounts();
        backend.friendships.add(BackendServer.pair(me, bob));
        showNotifications();

        // Uses the default locale and time zone, which the rows must also use for the text to
        // match.
        SimpleDateFormat format = new SimpleDateFormat("dd MMM yyyy HH:mm");
        assertTrue(texts(), texts().contains("Carol\nWhere are you?\n" + format.format(new Date(TIME + 60_000))
                + "\nBob\nHi\n" + format.format(new Date(TIME)) + "\n"));

        String dave = backend.createAccount("Dave", "dave@example.com", null, "secret4");
        // Dave's message arrives after the list has loaded, so only the pull brings it in, and at
        // the top.
        SocialRoutes.addMessage(backend, dave, me, "Hello");
        pull(activity.findViewById(R.id.fragment_notifications_swipe_refresh_layout));
        assertEquals("Dave", ((TextView) list().findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.item_notification_user_name_text_view)).getText().toString());

        // After the refresh the order is Dave, Carol, Bob, so position 2 is Bob. His photo opens
        // the map on his bottom sheet.
        list().findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.item_notification_user_photo_image_view).performClick();
        settle();
        assertEquals(R.id.fragment_map, destination());
        assertEquals("Bob", text(R.id.bottom_sheet_user_name_text_view));
    }

    @Test
    public void swipedConversationIsDeletedOnlyWhenConfirmedAndTheServerDeletesIt() {
        accounts();
        showNotifications();

        swipeAndClick(0, R.id.dialog_delete_notifications_cancel_button);
        // A cancelled swipe puts the row back in place.
        assertEquals(0, list().findViewHolderForAdapterPosition(0).itemView.getTranslationX(), 0);

        // Carol's messages leave the backend first. The server then has nothing to delete, so her
        // row springs back and stays listed.
        backend.table("messages").values().removeIf(message -> message.get("fromUserId").getAsString().equals(carol));
        swipeAndClick(0, R.id.dialog_delete_notifications_delete_button);
        assertEquals(0, list().findViewHolderForAdapterPosition(0).itemView.getTranslationX(), 0);
        assertTrue(texts(), texts().contains("Carol"));

        // Row 1 is Bob. Deleting him removes the last message in the backend.
        swipeAndClick(1, R.id.dialog_delete_notifications_delete_button);
        assertTrue(backend.table("messages").isEmpty());
        assertFalse(texts(), texts().contains("Bob"));
    }

    @Test
    public void noConversationsShowTheEmptyStateThatLeadsToSearch() {
        signedIn("Ann", "ann@example.com", "secret1");
        showNotifications();

        assertEquals(View.GONE, list().getVisibility());
        click(R.id.fragment_notifications_add_a_friend_button);
        assertEquals(R.id.fragment_search_user, destination());
        navigation().popBackStack();
        settle();
        click(R.id.fragment_notifications_back_image_view);
        assertEquals(R.id.fragment_contacts, destination());
    }
}
