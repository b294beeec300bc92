// Stand-in for Firebase Auth's pending provider result (not served here): a is the pending sign-in
// Task (null when there is none), b the time in ms it was stored.
package b9;

import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;

public final class r_2 {
    public Task<AuthResult> a;
    public long b;
}
