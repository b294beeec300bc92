// Stand-in for AndroidX ActivityResult (not served): a result code and its data.
package androidx.activity.result;

import android.content.Intent;

/**
 * Not Parcelable here, unlike AndroidX's ActivityResult.
 */
public final class ActivityResult {

    private final int mResultCode;
    private final Intent mData;

    public ActivityResult(int resultCode, Intent data) {
        mResultCode = resultCode;
        mData = data;
    }

    public int getResultCode() {
        return mResultCode;
    }

    public Intent getData() {
        return mData;
    }
}
