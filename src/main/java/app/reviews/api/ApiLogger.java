package app.reviews.api;

import android.util.Log;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * The review server client's HTTP log sink: writes each line to the Android log.
 */
public final class ApiLogger implements HttpLoggingInterceptor.Logger {

    @Override
    public void log(String message) {
        // Debug level under the ReviewsSdk tag, so logcat can filter these lines.
        Log.d("ReviewsSdk", message);
    }
}
