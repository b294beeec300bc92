package analytics;

import android.util.Log;

/**
 * The app's analytics events, written to the log under the tag Analytics with the current user.
 */
public final class Analytics {

    public static final String TAG = "Analytics";

    /**
     * Null until setUserId is called; until then events are logged without a user.
     */
    private static String userId;

    private Analytics() {
    }

    public static void setUserId(String id) {
        userId = id;
    }

    public static void logEvent(String event) {
        Log.i(TAG, event + (userId != null ? " user=" + userId : ""));
    }
}
