package auth.internal;

import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.internal.firebase_auth_api.bj;
import com.google.android.gms.internal.firebase_auth_api.gj;
import com.google.android.gms.internal.firebase_auth_api.r_2;
import com.google.android.gms.internal.firebase_auth_api.t_2;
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
    public final PhoneAuthInfo credential;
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
            t_2 api = firebaseAuth.e;
            AbstractFirebaseUser abstractFirebaseUser = this.user;
            Checks.checkNotNull(abstractFirebaseUser);
            r_2 request = new bj(this.credential, token);
            request.d(firebaseAuth.app);
            request.e(abstractFirebaseUser);
            // The same handler is set as both callbacks e and f on the link request.
            request.e = userLinkResponseHandler;
            request.f = userLinkResponseHandler;
            return api.a(request);
        }
        FirebaseAuth firebaseAuth2 = this.auth;
        AuthCallbackRelay emailLinkSignInResponseHandler = new AuthCallbackRelay(firebaseAuth2);
        t_2 api2 = firebaseAuth2.e;
        r_2 request2 = new gj(this.credential, token);
        request2.d(firebaseAuth2.app);
        // Only callback e is set on the sign-in request.
        request2.e = emailLinkSignInResponseHandler;
        return api2.a(request2);
    }

    public EmailLinkReauthTask(FirebaseAuth firebaseAuth, boolean emailLink, AbstractFirebaseUser user, PhoneAuthInfo credential) {
        this.auth = firebaseAuth;
        this.emailLink = emailLink;
        this.user = user;
        this.credential = credential;
    }
}
