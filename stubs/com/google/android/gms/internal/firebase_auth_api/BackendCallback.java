// Stand-in for Firebase Auth's backend result callback (not served here): onSuccess gets the
// response of a call, onFailure the error text of a failed one.
package com.google.android.gms.internal.firebase_auth_api;

public interface BackendCallback {
    void onFailure(String error);

    void onSuccess(Object response);
}
