// Stand-in for Play services' Logger (not served here): a tagged debug log; d(format, args) logs
// the formatted message at debug level.
package com.google.android.gms.common.logging;

import android.util.Log;

public class Logger {

    private final String mTag;

    public Logger(String tag) {
        mTag = tag;
    }

    public void d(String format, Object... args) {
        // Always logs; Play services logs only if Log.isLoggable allows debug.
        Log.d(mTag, args.length == 0 ? format : String.format(format, args));
    }
}
