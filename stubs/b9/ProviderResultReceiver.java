// Stand-in for Firebase Auth's provider-result receiver (not served here): registered on the
// LocalBroadcastManager for "com.google.firebase.auth.ACTION_RECEIVE_FIREBASE_AUTH_INTENT", it
// completes the provider sign-in with what the broadcast carries, then unregisters itself and
// clears the in-progress flag.
// Extras it reads (a test sends them with
// LocalBroadcastManager.getInstance(ctx).sendBroadcast(intent)):
//   success: EXTRA_UID (the Firebase uid), EXTRA_EMAIL, EXTRA_PROVIDER_ID (default "apple.com")
//            and EXTRA_TOKEN (the provider's own user id, which the app sends as the token);
//            the task gets an AuthResult whose user has info (uid, email) and one provider entry
//            (provider id, token), and that user becomes FirebaseAuth's current user.
//   failure: EXTRA_STATUS_CODE (int) and optionally EXTRA_STATUS_MESSAGE; the task fails with
//            StatusExceptionMapper.toException(new Status(code, message)). A broadcast with
//            neither a uid nor a status code fails with Status.RESULT_INTERNAL_ERROR.
package b9;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.firebase_auth_api.StatusExceptionMapper;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.internal.DefaultUserInfo;

import java.util.Collections;

public final class ProviderResultReceiver extends BroadcastReceiver {

    public static final String ACTION = "com.google.firebase.auth.ACTION_RECEIVE_FIREBASE_AUTH_INTENT";
    public static final String EXTRA_PROVIDER_ID = "com.google.firebase.auth.internal.EXTRA_PROVIDER_ID";
    public static final String EXTRA_UID = "com.google.firebase.auth.internal.EXTRA_UID";
    public static final String EXTRA_EMAIL = "com.google.firebase.auth.internal.EXTRA_EMAIL";
    public static final String EXTRA_TOKEN = "com.google.firebase.auth.internal.EXTRA_TOKEN";
    public static final String EXTRA_STATUS_CODE = "com.google.firebase.auth.internal.EXTRA_STATUS_CODE";
    public static final String EXTRA_STATUS_MESSAGE = "com.google.firebase.auth.internal.EXTRA_STATUS_MESSAGE";

    private final ProviderOperation mState;
    private final TaskCompletionSource<AuthResult> mSource;
    private final FirebaseAuth mAuth;

    public ProviderResultReceiver(ProviderOperation state, Activity activity, TaskCompletionSource<AuthResult> source, FirebaseAuth auth) {
        // The activity is not kept: the LocalBroadcastManager is one per process.
        mState = state;
        mSource = source;
        mAuth = auth;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ACTION.equals(intent.getAction())) {
            return;
        }
        // The operation ends first, so a listener of the task may start a new one.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
        mState.inProgress = false;
        mState.receiver = null;

        String uid = intent.getStringExtra(EXTRA_UID);
        if (intent.hasExtra(EXTRA_STATUS_CODE)) {
            Status status = new Status(intent.getIntExtra(EXTRA_STATUS_CODE, 8),
                    intent.getStringExtra(EXTRA_STATUS_MESSAGE));
            mSource.trySetException(StatusExceptionMapper.toException(status));
        } else if (uid == null) {
            mSource.trySetException(StatusExceptionMapper.toException(Status.RESULT_INTERNAL_ERROR));
        } else {
            String providerId = intent.getStringExtra(EXTRA_PROVIDER_ID);
            String email = intent.getStringExtra(EXTRA_EMAIL);
            DefaultUserInfo info = new DefaultUserInfo(uid, "firebase", email);
            DefaultUserInfo provider = new DefaultUserInfo(intent.getStringExtra(EXTRA_TOKEN),
                    providerId != null ? providerId : "apple.com", email);
            FirebaseUser user = new FirebaseUser(info, Collections.singletonList(provider));
            mAuth.updateCurrentUser(user);
            AuthResult result = () -> user;
            mSource.trySetResult(result);
        }
    }
}
