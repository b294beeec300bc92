// Stand-in for Glide's RequestManager (not served here): starts RequestBuilders that deliver a
// Bitmap or a Drawable; a Fragment's manager drops results once the Fragment is destroyed.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.lifecycle.Lifecycle;

public class RequestManager {

    final Context context;
    final Lifecycle lifecycle;

    RequestManager(Context context, Lifecycle lifecycle) {
        this.context = context;
        this.lifecycle = lifecycle;
    }

    public RequestBuilder<Bitmap> asBitmap() {
        return new RequestBuilder<>(this, Bitmap.class);
    }

    public RequestBuilder<Drawable> asDrawable() {
        return new RequestBuilder<>(this, Drawable.class);
    }

    public RequestBuilder<Drawable> load(Object model) {
        return asDrawable().load(model);
    }

    /**
     * Only DESTROYED drops results; Glide also pauses loads on stop.
     */
    boolean isDestroyed() {
        return lifecycle != null && lifecycle.getCurrentState() == Lifecycle.State.DESTROYED;
    }
}
