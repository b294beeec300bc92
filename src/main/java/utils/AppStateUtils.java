package utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Whether the app's process is what the user sees now.
 */
public final class AppStateUtils {

    private AppStateUtils() {
    }

    /** True when this process runs in the foreground (its importance is FOREGROUND). */
    public static boolean isInForeground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A missing service or process list both count as not in the foreground.
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Matches the process named after the package, which is the app's main process unless
            // configured otherwise.
            if (process.processName.equals(context.getPackageName())) {
                // The first matching process decides; a visible but not foreground importance
                // gives false.
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }
}
