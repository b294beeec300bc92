// Stand-in for AndroidX ActivityResultContract (not served here): turns an input into the intent
// to start, and the activity's result code and data into the output. zxing-android-embedded's
// ScanContract extends it.
package androidx.activity.result.contract;

import android.content.Context;
import android.content.Intent;

public abstract class ActivityResultContract<I, O> {

    public ActivityResultContract() {
    }

    public abstract Intent createIntent(Context context, I input);

    public abstract O parseResult(int resultCode, Intent intent);
}
