package find.my.device.presentation.ui.notification_details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.SocialRoutes;

import find.my.device.AppTest;
import find.my.device.R;

import org.junit.Test;

/** One conversation, opened from the list: who it is with and its messages, the last in view. */
public class NotificationDetailsTest extends AppTest {

    @Test
    public void tappedConversationShowsItsMessages() {
        String bob = backend.createAccount("Bob", "bob@example.com", null, "secret2");
        String me = signedIn("Ann", "ann@example.com", "secret1");
        // Odd i runs from Bob to me and even i from me to Bob, one minute (60_000 ms) apart, so
        // the list has 30 messages each way.
        for (int i = 1; i <= 60; i++) {
            SocialRoutes.addMessage(backend, i % 2 == 0 ? me : bob, i % 2 == 0 ? bob : me, "Message " + i, 1_709_287_200_000L + i * 60_000);
        }
        launch();
        click(R.id.fragment_bottom_menu_devices);
        click(R.id.fragment_contacts_notifications_image_view);

        clickCell(R.id.fragment_notifications_recycler_view, 0);

        assertEquals(R.id.fragment_notification_details, destination());
        assertEquals("Bob", text(R.id.fragment_notification_details_title_text_view));
        RecyclerView messages = activity.findViewById(R.id.fragment_notification_details_recycler_view);
        // 30 is the count of Bob's odd-numbered messages; the last of them, Message 59, sits at
        // position 29.
        assertEquals(30, messages.getAdapter().getItemCount());
        assertEquals("Message 59", ((TextView) messages.findViewHolderForAdapterPosition(29).itemView
                .findViewById(R.id.item_details_text_text_view)).getText().toString());
        // The list opens at its end: it has moved down and cannot scroll any further.
        assertTrue(messages.getScrollY() > 0);
        assertFalse(messages.canScrollVertically(1));

        click(R.id.fragment_notification_details_back_image_view);
        assertEquals(R.id.fragment_notifications, destination());
    }
}
