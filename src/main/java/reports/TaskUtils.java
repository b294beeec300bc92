package reports;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The executor crash-report tasks continue on: threads are made as work comes, daemon threads so
 * they never keep the process alive.
 */
public final class TaskUtils {
    /**
     * Idle threads are reused, and all share the name report-tasks, so thread dumps can't tell
     * them apart.
     */
    public static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "report-tasks");
        thread.setDaemon(true);
        return thread;
    });

    private TaskUtils() {
    }
}
