// Stand-in for Play services ads logging (not served here): e(message, error) logs an error.
package com.google.android.gms.internal.ads;

import android.util.Log;

public final class h30 {
    private h30() {
    }

    public static void e(String message, Throwable error) {
        Log.e("Ads", message, error);
    }
}
