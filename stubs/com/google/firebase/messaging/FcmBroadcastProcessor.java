// Stand-in for Firebase Messaging's FcmBroadcastProcessor (not served here): dispatch(context,
// intent) hands a message intent to the app's own messaging service (started in this package);
// the task gives -1 once a service took it, and fails when none did.
package com.google.firebase.messaging;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class FcmBroadcastProcessor {

    private FcmBroadcastProcessor() {
    }

    public static Task<Integer> dispatch(Context context, Intent intent) {
        Intent serviceIntent = new Intent(intent).setPackage(context.getPackageName());
        ComponentName started = context.startService(serviceIntent);
        if (started == null) {
            return Tasks.forException(new IllegalStateException("No messaging service to take " + intent.getAction()));
        }
        return Tasks.forResult(-1);
    }
}
