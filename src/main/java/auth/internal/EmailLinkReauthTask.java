/*
 * Finishes an email-link login, reauthentication or link once a reCAPTCHA token is available, and
 * that token may be empty. If emailLink is true, it sends a LinkEmailCredentialRequest bound to
 * the given user. Otherwise it sends an EmailLinkSignInRequest with no user. Both requests go
 * through the FirebaseAuth backend client with a new AuthCallbackRelay, so a successful result
 * becomes the signed-in user. The Task returned is the one BackendClient.send returns.
 */
package auth.internal;

import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.internal.firebase_auth_api.LinkEmailCredentialRequest;
import com.google.android.gms.internal.firebase_auth_api.EmailLinkSignInRequest;
import com.google.android.gms.internal.firebase_auth_api.BackendRequest;
import com.google.android.gms.internal.firebase_auth_api.BackendClient;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;

import authbase.TokenContinuation;
import checks.Checks;

public final class EmailLinkReauthTask extends TokenContinuation {
    public final FirebaseAuth auth;
    public final boolean emailLink;
    public final EmailCredential credential;
    public final AbstractFirebaseUser user;

    @Override
    public final Task proceedWithToken(String token) {
        // Only the log message depends on whether the token is empty; both paths still send the
        // token unchanged.
        Log.i("FirebaseAuth", TextUtils.isEmpty(token) ? "Email link login/reauth with empty reCAPTCHA token" : "Got reCAPTCHA token for login/reauth with email link");
        if (this.emailLink) {
            FirebaseAuth firebaseAuth = this.auth;
            AuthCallbackRelay userLinkResponseHandler = new AuthCallbackRelay(firebaseAuth);
            BackendClient api = firebaseAuth.backend;
            AbstractFirebaseUser user = this.user;
            // The linking path needs a user, so it is passed to Checks.checkNotNull before the
            // request is built.
            Checks.checkNotNull(user);
            BackendRequest request = new LinkEmailCredentialRequest(this.credential, token);
            // The request is tied to the auth instance's app before it is sent.
            request.setApp(firebaseAuth.app);
            request.setUser(user);
            // The same handler is set as both callbacks on the link request.
            request.signInCallback = userLinkResponseHandler;
            request.errorCallback = userLinkResponseHandler;
            return api.send(request);
        }
        FirebaseAuth firebaseAuth = this.auth;
        AuthCallbackRelay emailLinkSignInResponseHandler = new AuthCallbackRelay(firebaseAuth);
        BackendClient api = firebaseAuth.backend;
        // No errorCallback is set on this request, so the relay's sign-out on the listed status
        // codes applies only to the linking path.
        BackendRequest request = new EmailLinkSignInRequest(this.credential, token);
        request.setApp(firebaseAuth.app);
        // Only the sign-in callback is set on the sign-in request.
        request.signInCallback = emailLinkSignInResponseHandler;
        return api.send(request);
    }

    /**
     * user is read only when emailLink is true, so it may be null for a plain sign-in.
     */
    public EmailLinkReauthTask(FirebaseAuth firebaseAuth, boolean emailLink, AbstractFirebaseUser user, EmailCredential credential) {
        this.auth = firebaseAuth;
        this.emailLink = emailLink;
        this.user = user;
        this.credential = credential;
    }
}
