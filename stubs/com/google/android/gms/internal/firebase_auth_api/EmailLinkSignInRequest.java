// Stand-in for Firebase Auth's "sign in with an e-mail link credential" request (not served
// here): the credential and the reCAPTCHA token it is sent with.
package com.google.android.gms.internal.firebase_auth_api;

import android.os.Parcelable;

public final class EmailLinkSignInRequest extends BackendRequest {
    public final Parcelable credential;
    public final String recaptchaToken;

    public EmailLinkSignInRequest(Parcelable credential, String recaptchaToken) {
        this.credential = credential;
        this.recaptchaToken = recaptchaToken;
    }
}
