// Stand-in for Firebase Auth's token response (not served here): b is the id token the backend
// issued for the signed-in user.
package com.google.android.gms.internal.firebase_auth_api;

public final class l0_2 {
    public final String b;

    public l0_2(String idToken) {
        b = idToken;
    }
}
