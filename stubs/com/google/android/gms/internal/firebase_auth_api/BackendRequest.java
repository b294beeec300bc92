// Stand-in for Firebase Auth's backend request base (not served here): setApp(app) and
// setUser(user) say which app and which user the request is for; signInCallback and errorCallback
// are the callbacks told of its outcome. result is the request's outcome: the backend cannot be
// reached here, so it completes only when a test completes it.
package com.google.android.gms.internal.firebase_auth_api;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.UserInfo;

public abstract class BackendRequest {
    public FirebaseApp app;
    public UserInfo user;
    public Object signInCallback;
    public Object errorCallback;
    public final TaskCompletionSource<Object> result = new TaskCompletionSource<>();

    public BackendRequest setApp(FirebaseApp app) {
        this.app = app;
        return this;
    }

    public BackendRequest setUser(UserInfo user) {
        this.user = user;
        return this;
    }
}
