// Stand-in for Play services' GoogleSignInResult (not served here): a sign-in's status and
// account (null on failure).
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Status;

public final class GoogleSignInResult {

    public final Status status;
    public final GoogleSignInAccount signInAccount;

    public GoogleSignInResult(GoogleSignInAccount account, Status status) {
        this.status = status;
        signInAccount = account;
    }
}
