// Stand-in for a Firebase Auth callback adapter that R8 placed in this ads package (not an ads
// API): pairs the callback a web sign-in answer is for (resultCallback) with the one told of its
// errors (errorCallback).
package com.google.android.gms.internal.ads;

import com.google.android.gms.internal.firebase_auth_api.u_2;

public final class WebSignInCallbacks {
    public final u_2 resultCallback;
    public final u_2 errorCallback;

    public WebSignInCallbacks(u_2 resultCallback, u_2 errorCallback) {
        this.resultCallback = resultCallback;
        this.errorCallback = errorCallback;
    }
}
