// Stand-in for a Firebase Auth callback adapter that R8 placed in this ads package (not an ads
// API): pairs the callback a web sign-in answer is for (resultCallback) with the one told of its
// errors (errorCallback).
package com.google.android.gms.internal.ads;

import com.google.android.gms.internal.firebase_auth_api.BackendCallback;

public final class WebSignInCallbacks {
    public final BackendCallback resultCallback;
    public final BackendCallback errorCallback;

    public WebSignInCallbacks(BackendCallback resultCallback, BackendCallback errorCallback) {
        this.resultCallback = resultCallback;
        this.errorCallback = errorCallback;
    }
}
