package authbase;

import auth.internal.AbstractFirebaseUser;

import com.google.android.gms.internal.firebase_auth_api.TokenResponse;

/**
 * Told when the auth backend has signed a user in, with the user's token response. Not the
 * screens' app.device.sync.SignInCallback.
 */
public interface SignInCallback {
    /**
     * Both arguments come from one sign-in, so the token and the user belong together.
     */
    void onSignInSuccess(TokenResponse tokenResponse, AbstractFirebaseUser user);
}
