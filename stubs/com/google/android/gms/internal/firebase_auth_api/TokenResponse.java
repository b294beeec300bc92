// Stand-in for Firebase Auth's token response (not served here): idToken is the id token the
// backend issued for the signed-in user.
package com.google.android.gms.internal.firebase_auth_api;

public final class TokenResponse {
    public final String idToken;

    public TokenResponse(String idToken) {
        this.idToken = idToken;
    }
}
