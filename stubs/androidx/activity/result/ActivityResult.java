// Stand-in for AndroidX ActivityResult (not served): a result code and its data. b is the data
// under the name the app's code also reads.
package androidx.activity.result;

import android.content.Intent;

public final class ActivityResult {

    private final int mResultCode;
    public final Intent b;

    public ActivityResult(int resultCode, Intent data) {
        mResultCode = resultCode;
        b = data;
    }

    public int getResultCode() {
        return mResultCode;
    }

    public Intent getData() {
        return b;
    }
}
