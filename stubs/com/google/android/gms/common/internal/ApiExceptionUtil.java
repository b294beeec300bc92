// Stand-in for Play services' ApiExceptionUtil (not served here): l(status) = fromStatus, the
// ApiException for a failed status.
package com.google.android.gms.common.internal;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;

public final class ApiExceptionUtil {

    private ApiExceptionUtil() {
    }

    public static ApiException l(Status status) {
        return new ApiException(status);
    }
}
