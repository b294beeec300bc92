// Stand-in for AppMetrica's SafeRunnable (not served here): a Runnable whose runTask() may throw;
// what it throws is logged, never passed to the executor.
package tasks;

import android.util.Log;

public abstract class ThrowingRunnable implements Runnable {

    public abstract void runTask() throws Throwable;

    @Override
    public final void run() {
        try {
            runTask();
        } catch (Throwable t) {
            Log.e("AppMetricaBilling", "Task failed", t);
        }
    }
}
