// Stand-in for Firebase Auth's provider-operation state (not served here): a is set while a
// provider sign-in is in progress, b is the receiver waiting for its result.
package b9;

import android.content.BroadcastReceiver;

public final class l_2 {
    public boolean a;
    public BroadcastReceiver b;
}
