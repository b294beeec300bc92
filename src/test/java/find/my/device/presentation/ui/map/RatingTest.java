package find.my.device.presentation.ui.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.gson.JsonObject;

import dialogs.RatingDialog;

import find.my.device.R;

import org.junit.Test;

/** Rating the app with smiles: after a friend's update, or when the backend asks for it. */
public class RatingTest extends MapFixture {

    /**
     * Picks the given smile in the open rating dialog and confirms it; the dialog has to be gone
     * once confirmed.
     */
    private void rate(int smile) {
        RatingDialog rating = dialog("ld.e");
        rating.ratingView.setSelectedSmile(smile);
        clickIn("ld.e", R.id.dialog_alert_confirm_button);
        assertNull(dialog("ld.e"));
    }

    @Test
    public void lowRatingMailsSupportAndHighRatingOpensTheStorePage() {
        String me = me();
        friend(me, "Bob", 55.75, 37.62);
        JsonObject alert = new JsonObject();
        alert.addProperty("userId", me);
        alert.addProperty("type", "2");
        alert.addProperty("name", "How are we doing?");
        alert.addProperty("body", "Rate us");
        alert.addProperty("href", "https://example.com/rate");
        backend.table("alerts").put("alert-7", alert);
        launch();

        // A one-smile rating counts as low: it opens a mail to support whose text carries the
        // backend alert's id, "alert-7".
        rate(1);
        Intent mail = startedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT), mail.getStringExtra(Intent.EXTRA_TEXT).contains("alert-7"));

        // Opening a friend's update from the list is the second way the prompt appears, besides
        // the backend alert.
        clickCell(R.id.fragment_map_friends_recycler_view, 1);
        click(R.id.bottom_sheet_user_update_image_view);
        // Four smiles count as high and open the app's store page instead of a mail.
        rate(4);
        Intent store = startedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=find.my.device", store.getDataString());

        // The prompt is asked once.
        click(R.id.bottom_sheet_user_update_image_view);
        assertNull(dialog("ld.e"));
    }
}
