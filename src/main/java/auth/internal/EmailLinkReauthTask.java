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

/**
 * Runs once a reCAPTCHA token is available, then either links the email-link credential to an
 * existing user or signs in with it.
 */
public final class EmailLinkReauthTask extends TokenContinuation {
    public final FirebaseAuth auth;
    public final boolean emailLink;
    public final EmailCredential credential;
    public final AbstractFirebaseUser user;

    @Override
    public final Task proceedWithToken(String token) {
        // An empty token is logged but does not stop the request; it is still sent.
        Log.i("FirebaseAuth", TextUtils.isEmpty(token) ? "Email link login/reauth with empty reCAPTCHA token" : "Got reCAPTCHA token for login/reauth with email link");
        // With emailLink true, the user must be non-null, which the check below enforces. The
        // sign-in path does not use the user.
        if (this.emailLink) {
            FirebaseAuth firebaseAuth = this.auth;
            AuthCallbackRelay userLinkResponseHandler = new AuthCallbackRelay(firebaseAuth);
            BackendClient api = firebaseAuth.backend;
            AbstractFirebaseUser abstractFirebaseUser = this.user;
            Checks.checkNotNull(abstractFirebaseUser);
            BackendRequest request = new LinkEmailCredentialRequest(this.credential, token);
            request.setApp(firebaseAuth.app);
            request.setUser(abstractFirebaseUser);
            // The same handler is set as both callbacks on the link request.
            request.signInCallback = userLinkResponseHandler;
            request.errorCallback = userLinkResponseHandler;
            return api.send(request);
        }
        FirebaseAuth firebaseAuth2 = this.auth;
        AuthCallbackRelay emailLinkSignInResponseHandler = new AuthCallbackRelay(firebaseAuth2);
        BackendClient api2 = firebaseAuth2.backend;
        BackendRequest request2 = new EmailLinkSignInRequest(this.credential, token);
        request2.setApp(firebaseAuth2.app);
        // Only the sign-in callback is set on the sign-in request.
        request2.signInCallback = emailLinkSignInResponseHandler;
        return api2.send(request2);
    }

    public EmailLinkReauthTask(FirebaseAuth firebaseAuth, boolean emailLink, AbstractFirebaseUser user, EmailCredential credential) {
        this.auth = firebaseAuth;
        this.emailLink = emailLink;
        this.user = user;
        this.credential = credential;
    }
}
