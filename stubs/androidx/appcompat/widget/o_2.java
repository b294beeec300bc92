// Stand-in for a class R8 merged and placed in appcompat's package (not an appcompat API). Two
// unrelated parts share it: i is the crash reporter's logger (d = debug, j = warning, to Logcat
// under "FirebaseCrashlytics"), and j is the marker a flow's state holds in place of null.
package androidx.appcompat.widget;

import android.util.Log;

public final class o_2 {
    public static final o_2 i = new o_2();

    public static final Object j = new Object() {
        @Override
        public String toString() {
            return "NULL";
        }
    };

    private o_2() {
    }

    public void d(String message) {
        Log.d("FirebaseCrashlytics", message);
    }

    public void j(String message, Throwable error) {
        Log.w("FirebaseCrashlytics", message, error);
    }
}
