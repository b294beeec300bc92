// Stand-in for Play services' GoogleSignInResult (not served here): a sign-in's status (a) and
// account (b, null on failure).
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Status;

public final class GoogleSignInResult {

    public final Status a;
    public final GoogleSignInAccount b;

    public GoogleSignInResult(GoogleSignInAccount account, Status status) {
        a = status;
        b = account;
    }
}
