// Stand-in for AppMetrica's system-service helpers (not served here): callSafely asks the named
// system service with the function and gives null (logging why) when the service is missing or
// the call throws, for example without the permission it needs; isApiAtLeast compares the SDK
// level.
package com.yandex.metrica.impl.ob;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import kotlin.jvm.functions.Function1;

public final class ServiceUtils {
    private ServiceUtils() {
    }

    @SuppressWarnings("unchecked")
    public static <S, R> R callSafely(Function1<S, R> function, Context context, String serviceName,
                                      String whatFor, String tag) {
        try {
            Object service = context.getSystemService(serviceName);
            if (service == null) {
                Log.w(tag, "No " + serviceName + " service for " + whatFor);
                return null;
            }
            return function.invoke((S) service);
        } catch (Throwable t) {
            Log.w(tag, "Exception while " + whatFor, t);
            return null;
        }
    }

    public static boolean isApiAtLeast(int apiLevel) {
        return Build.VERSION.SDK_INT >= apiLevel;
    }
}
