// Stand-in for Firebase Messaging's direct executor (an R8 lambda, not served here; the app names
// it concurrent.TaskExecutor): runs each task at once on the calling thread.
package concurrent;

import java.util.concurrent.Executor;

public final class TaskExecutor implements Executor {
    @Override
    public void execute(Runnable command) {
        command.run();
    }
}
