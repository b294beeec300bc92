// Stand-in for Play services' ApiException (not served here): an exception carrying a Status.
package com.google.android.gms.common.api;

public class ApiException extends Exception {

    private final Status mStatus;

    public ApiException(Status status) {
        super(status.statusCode + ": " + (status.statusMessage != null ? status.statusMessage : ""));
        mStatus = status;
    }
}
