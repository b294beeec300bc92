// Stand-in for Play services ads logging (not served here): error(message, error) logs an error.
package com.google.android.gms.internal.ads;

import android.util.Log;

public final class AdsLog {
    private AdsLog() {
    }

    public static void error(String message, Throwable error) {
        Log.e("Ads", message, error);
    }
}
