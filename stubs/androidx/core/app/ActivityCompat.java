// Stand-in for AndroidX ActivityCompat (not served here): asks the activity for permissions; the
// answer comes back to its onRequestPermissionsResult. Called by the zxing-android-embedded aar.
package androidx.core.app;

import android.app.Activity;

import androidx.core.content.ContextCompat;

public class ActivityCompat extends ContextCompat {

    protected ActivityCompat() {
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        for (String permission : permissions) {
            if (permission == null || permission.isEmpty()) {
                throw new IllegalArgumentException("Permission request for permissions "
                        + java.util.Arrays.toString(permissions) + " must not contain null or empty values");
            }
        }
        // Needs API 23 here; ActivityCompat answers older devices itself.
        activity.requestPermissions(permissions, requestCode);
    }
}
