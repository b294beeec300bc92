// Stand-in for Play services' ApiExceptionUtil (not served here): fromStatus(status) is the
// ApiException for a failed status.
package com.google.android.gms.common.internal;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;

public final class ApiExceptionUtil {

    private ApiExceptionUtil() {
    }

    public static ApiException fromStatus(Status status) {
        // Never a ResolvableApiException, which Play services gives for resolvable statuses.
        return new ApiException(status);
    }
}
