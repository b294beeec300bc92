// Stand-in for Firebase Auth's provider-operation state (not served here): inProgress is set
// while a provider sign-in is in progress, receiver is the one waiting for its result.
package b9;

import android.content.BroadcastReceiver;

public final class ProviderOperation {
    public boolean inProgress;
    public BroadcastReceiver receiver;
}
