// Stand-in for Glide's entry point (not served here): with(...) hands out a RequestManager, and
// the class keeps the shared background executor, OkHttp client and main-thread handler.
package com.bumptech.glide;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;

public final class Glide {

    static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "glide-source");
        thread.setDaemon(true);
        return thread;
    });

    private static OkHttpClient client;
    private static Handler mainHandler;

    private Glide() {
    }

    public static RequestManager with(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("You cannot start a load on a null Context");
        }
        // A Context gets a manager with no lifecycle, so results still arrive after an Activity is
        // destroyed; Glide ties an Activity context to its lifecycle.
        return new RequestManager(context, null);
    }

    public static RequestManager with(View view) {
        return with(view.getContext());
    }

    public static RequestManager with(Fragment fragment) {
        Context context = fragment.getContext();
        if (context == null) {
            throw new IllegalArgumentException("You cannot start a load on a Fragment that is not attached");
        }
        return new RequestManager(context, fragment.getLifecycle());
    }

    static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    static synchronized Handler mainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }
}
