// Stand-in for Play services' GoogleSignInClient (not served here): holds the Context and the
// options. getImplementation() is the implementation kind: 4, for which the app takes the plain
// sign-in intent (w5.GoogleSignInIntents.getSignInIntent). signOut(): there is no stored Google session here, so it completes
// at once.
package com.google.android.gms.auth.api.signin;

import android.content.Context;

import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient extends GoogleApi<GoogleSignInOptions> {

    public GoogleSignInClient(Context context, GoogleSignInOptions options) {
        super(context, options);
    }

    public int getImplementation() {
        return 4;
    }

    public Task<Void> signOut() {
        // Completes at once; Play services first clears the stored sign-in.
        return Tasks.forResult(null);
    }
}
