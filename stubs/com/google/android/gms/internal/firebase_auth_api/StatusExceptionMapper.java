// Stand-in for Firebase Auth's status-to-exception mapping (not served here): toException(status)
// turns a failed Status into a FirebaseAuthException carrying its code and message.
package com.google.android.gms.internal.firebase_auth_api;

import com.google.android.gms.common.api.Status;
import com.google.firebase.auth.FirebaseAuthException;

public final class StatusExceptionMapper {

    private StatusExceptionMapper() {
    }

    public static Exception toException(Status status) {
        String errorCode;
        String message;
        if (status.statusCode == 17057) {
            errorCode = "ERROR_WEB_CONTEXT_ALREADY_PRESENTED";
            message = "A sign-in operation is already in progress.";
        } else {
            errorCode = "ERROR_" + status.statusCode;
            message = "Sign-in failed with status " + status.statusCode + ".";
        }
        if (status.statusMessage != null && !status.statusMessage.isEmpty()) {
            message = status.statusMessage;
        }
        return new FirebaseAuthException(errorCode, message);
    }
}
