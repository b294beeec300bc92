// Stand-in for Firebase's FirebaseAuthException (not served here): an auth error with its
// "ERROR_..." code.
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

public class FirebaseAuthException extends FirebaseException {

    private final String mErrorCode;

    public FirebaseAuthException(String errorCode, String message) {
        // Firebase rejects an empty error code; this stub does not.
        super(message);
        mErrorCode = errorCode;
    }

    public String getErrorCode() {
        return mErrorCode;
    }
}
