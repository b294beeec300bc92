// Stand-in for Firebase Auth's "link an e-mail link credential to the user" request (not served
// here): the credential and the reCAPTCHA token it is sent with.
package com.google.android.gms.internal.firebase_auth_api;

import android.os.Parcelable;

public final class LinkEmailCredentialRequest extends BackendRequest {
    public final Parcelable credential;
    public final String recaptchaToken;

    public LinkEmailCredentialRequest(Parcelable credential, String recaptchaToken) {
        this.credential = credential;
        this.recaptchaToken = recaptchaToken;
    }
}
