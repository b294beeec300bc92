// Stand-in for Firebase Messaging's fallback continuation (an R8 lambda, not served here; the app
// names it tasks.FallbackContinuation): after a message was handed to the service again, the
// broadcast's result is 403.
package tasks;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

public final class FallbackContinuation implements Continuation<Integer, Integer> {
    @Override
    public Integer then(Task<Integer> task) {
        return 403;
    }
}
