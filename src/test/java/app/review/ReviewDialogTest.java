package app.review;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import app.review.config.AppConfig;
import app.review.config.ReviewCancelCallback;
import app.review.config.StyleConfig;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import find.my.device.AppTest;

import io.develotex.reviews_sdk.ui.ReviewView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import reviewserver.ReviewServer;

/** The review form in its bottom sheet: a review sent to the review server, its errors, cancel. */
public class ReviewDialogTest extends AppTest {

    private ReviewServer server;
    private ReviewDialogFragment dialog;
    /** What the form told its listener, one entry per call. */
    private final List<String> told = new ArrayList<>();

    @Before
    public void showForm() {
        // Reset so that only the reviews sent in this test are counted below.
        server = ReviewServer.start();
        server.reset();
        // The activity must exist first: the dialog is shown through its fragment manager.
        launch();
        dialog = new ReviewDialogFragment();
        dialog.setAppConfig(new AppConfig("user-1", "Find my device", "2.4.8", "Pixel 7", "14"));
        dialog.setStyleConfig(new StyleConfig(Color.WHITE, Color.BLACK, Color.BLUE));
        dialog.setReviewListener(new ReviewCancelCallback() {
            @Override
            public void onCancel() {
                told.add("cancel");
            }

            @Override
            public void onReviewSent(int rating) {
                told.add("sent " + rating);
            }

            @Override
            public void onError(String message) {
                told.add("error " + message);
            }
        });
        dialog.show(activity.getSupportFragmentManager(), "review");
        // Lets the bottom sheet come up, so that the tests can reach its review view.
        settle();
    }

    /** Rates, writes and sends; then runs the main looper until the form has its answer. */
    private void send(int rating, String text) {
        ReviewView form = dialog.reviewView;
        form.ratingBar.setRating(rating);
        form.reviewEditText.setText(text);
        button("Send").performClick();
        // The wait is capped at 10 s, so a form stuck in LOADING ends the loop; the state
        // assertions then fail instead of the test hanging.
        long end = System.currentTimeMillis() + 10_000;
        while (form.getState() == ReviewState.LOADING && System.currentTimeMillis() < end) {
            // Delivers whatever was posted to the main thread; the short sleep gives the
            // background send time to answer.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        settle();
    }

    private View button(String text) {
        ViewGroup form = dialog.reviewView;
        for (int i = 0; i < form.getChildCount(); i++) {
            // Only the form's direct children are searched, so a button nested deeper is not
            // found.
            if (form.getChildAt(i) instanceof Button && text.equals(((Button) form.getChildAt(i)).getText().toString())) {
                return form.getChildAt(i);
            }
        }
        throw new AssertionError("No button " + text);
    }

    @Test
    public void sentReviewReachesTheReviewServerAndClosesTheForm() {
        send(2, "The map is slow");

        assertEquals(1, server.reviews.size());
        JsonObject review = server.reviews.get(0);
        assertEquals("user-1", review.get("userId").getAsString());
        assertEquals("The map is slow", review.get("reviewText").getAsString());
        assertEquals("Find my device", review.get("appName").getAsString());
        assertEquals(2, review.get("rating").getAsInt());
        assertEquals("2.4.8", review.get("appVersion").getAsString());
        assertEquals("Pixel 7", review.get("deviceName").getAsString());
        assertEquals("14", review.get("osVersion").getAsString());
        assertEquals(ReviewState.SUCCESS, dialog.reviewView.getState());
        // A sent review dismisses the dialog.
        assertFalse(dialog.isAdded());
        assertEquals(List.of("sent 2"), told);
    }

    @Test
    public void refusedReviewKeepsTheFormOpenWithTheErrorAndCancelClosesIt() {
        // A rating of 0 is refused, and the form reports the message to its listener.
        send(0, "No stars");
        assertEquals(List.of("error The rating must be from 1 to 5"), told);

        // This user already reviewed this version.
        server.reviews.add(JsonParser.parseString("{\"userId\":\"user-1\",\"appVersion\":\"2.4.8\"}").getAsJsonObject());
        send(3, "Again");
        // Index 1, because the refused rating is entry 0.
        assertEquals("error Error", told.get(1));
        assertEquals(ReviewState.ERROR, dialog.reviewView.getState());
        // After an error the form stays open.
        assertTrue(dialog.isAdded());

        button("Cancel").performClick();
        settle();
        // Entry 2 follows the two errors.
        assertEquals("cancel", told.get(2));
        assertFalse(dialog.isAdded());
    }
}
