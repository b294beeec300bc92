/*
 * Relays backend results to one FirebaseAuth instance. A successful sign-in installs the returned
 * user and token response through FirebaseAuth.setSignedInUser, and a status error can sign that
 * instance out. EmailLinkReauthTask creates a fresh relay for each request it sends.
 */
package auth.internal;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.firebase_auth_api.TokenResponse;
import com.google.firebase.auth.FirebaseAuth;

import authbase.SignInCallback;
import authbase.StatusErrorCallback;

public final class AuthCallbackRelay implements SignInCallback, StatusErrorCallback {
    public final FirebaseAuth auth;

    public AuthCallbackRelay(FirebaseAuth firebaseAuth) {
        this.auth = firebaseAuth;
    }

    @Override
    public final void onSignInSuccess(TokenResponse tokenResponse, AbstractFirebaseUser user) {
        FirebaseAuth.setSignedInUser(this.auth, user, tokenResponse, true, true);
    }

    @Override
    public final void onStatusError(Status status) {
        // Only the numeric statusCode is compared; no other part of the Status affects the
        // outcome.
        int code = status.statusCode;
        // Only these three status codes trigger FirebaseAuth.signOut(); every other error is
        // ignored here.
        if (code == 17011 || code == 17021 || code == 17005) {
            this.auth.signOut();
        }
    }
}
