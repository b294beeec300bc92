// Stand-in for Firebase Auth's backend request base (not served here): d(app) and e(user) say
// which app and which user the request is for; fields e and f are the callbacks told of its
// outcome (sign-in, and error). result is the request's outcome: the backend cannot be reached
// here, so it completes only when a test completes it.
package com.google.android.gms.internal.firebase_auth_api;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.UserInfo;

public abstract class r_2 {
    public FirebaseApp app;
    public UserInfo user;
    public Object e;
    public Object f;
    public final TaskCompletionSource<Object> result = new TaskCompletionSource<>();

    public r_2 d(FirebaseApp app) {
        this.app = app;
        return this;
    }

    public r_2 e(UserInfo user) {
        this.user = user;
        return this;
    }
}
