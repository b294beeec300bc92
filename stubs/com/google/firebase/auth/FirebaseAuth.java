// Stand-in for Firebase's FirebaseAuth (not served here): one instance per process, on the default
// FirebaseApp ("[DEFAULT]"). tenantLock guards the tenant id (null), providerState is the provider
// sign-in state: its pendingResult (no task unless a test sets one), and its operation, the
// in-progress flag and receiver. The current user is only what a completed sign-in sets.
// backend is the client requests are sent through (see firebase_auth_api.BackendClient).
// setSignedInUser(auth, user, token, save, notify) is the step a completed backend sign-in ends
// with: the user (its uid and provider id) becomes the current user; nothing is saved and there are
// no listeners to notify.
package com.google.firebase.auth;

import b9.PendingProviderResult;
import b9.ProviderOperation;

import com.google.android.gms.internal.firebase_auth_api.TokenResponse;
import com.google.android.gms.internal.firebase_auth_api.BackendClient;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.auth.internal.DefaultUserInfo;

import java.util.Collections;

public class FirebaseAuth {

    /** Provider sign-in state: the pending result and the operation in progress. */
    public static final class ProviderState {
        public final PendingProviderResult pendingResult = new PendingProviderResult();
        public final ProviderOperation operation = new ProviderOperation();
    }

    private static FirebaseAuth sInstance;

    public final FirebaseApp app;
    public final BackendClient backend = new BackendClient();
    public final Object tenantLock = new Object();
    public String tenantId;
    public final ProviderState providerState = new ProviderState();
    private volatile FirebaseUser mCurrentUser;

    private FirebaseAuth(FirebaseApp app) {
        this.app = app;
    }

    public static synchronized FirebaseAuth getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseAuth(new FirebaseApp(FirebaseApp.DEFAULT_APP_NAME, new FirebaseOptions(null)));
        }
        return sInstance;
    }

    public FirebaseUser getCurrentUser() {
        return mCurrentUser;
    }

    public Task<Void> updateCurrentUser(FirebaseUser user) {
        // A null user is taken here; Firebase's updateCurrentUser rejects it.
        mCurrentUser = user;
        return Tasks.forResult(null);
    }

    public static void setSignedInUser(FirebaseAuth auth, UserInfo user, TokenResponse tokenResponse, boolean save, boolean notify) {
        auth.mCurrentUser = new FirebaseUser(new DefaultUserInfo(user.getUid(), user.getProviderId(), null),
                Collections.emptyList());
    }

    public void signOut() {
        // Only clears the user here; Firebase also tells its auth-state listeners.
        mCurrentUser = null;
    }
}
