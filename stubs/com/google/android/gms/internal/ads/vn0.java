// Stand-in for a Firebase Auth callback adapter that R8 placed in this ads package (not an ads
// API): pairs the callback a web sign-in answer is for (a) with the one told of its errors (b).
package com.google.android.gms.internal.ads;

import com.google.android.gms.internal.firebase_auth_api.BackendCallback;

public final class vn0 {
    public final BackendCallback a;
    public final BackendCallback b;

    public vn0(BackendCallback resultCallback, BackendCallback errorCallback) {
        a = resultCallback;
        b = errorCallback;
    }
}
