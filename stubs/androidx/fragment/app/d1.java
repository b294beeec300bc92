// Stand-in for the reviews SDK's HTTP log sink, which R8 put under this AndroidX fragment name (not
// a fragment API): an OkHttp HttpLoggingInterceptor.Logger writing each line to the Android log.
package androidx.fragment.app;

import android.util.Log;

import okhttp3.logging.HttpLoggingInterceptor;

public final class d1 implements HttpLoggingInterceptor.Logger {

    @Override
    public void log(String message) {
        Log.d("ReviewsSdk", message);
    }
}
