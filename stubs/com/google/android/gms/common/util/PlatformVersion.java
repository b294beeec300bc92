// Stand-in for Play services' PlatformVersion (not served here): isAtLeastO() tells whether the
// device runs Android O (API 26) or later.
package com.google.android.gms.common.util;

import android.os.Build;

public final class PlatformVersion {

    private PlatformVersion() {
    }

    public static boolean isAtLeastO() {
        return Build.VERSION.SDK_INT >= 26;
    }
}
