// Stand-in for Firebase Auth's pending provider result (not served here): task is the pending
// sign-in Task (null when there is none), storedAtMillis the time it was stored.
package b9;

import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;

public final class PendingProviderResult {
    public Task<AuthResult> task;
    public long storedAtMillis;
}
