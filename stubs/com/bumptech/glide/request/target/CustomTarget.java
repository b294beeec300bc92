// Stand-in for Glide's CustomTarget (not served here): a callback target that receives the loaded
// resource at its original size.
package com.bumptech.glide.request.target;

import android.graphics.drawable.Drawable;

public abstract class CustomTarget<T> {

    public CustomTarget() {
    }

    /** The loaded Bitmap or Drawable, on the main thread (the real method also takes a Transition). */
    public abstract void onResourceReady(Object resource);

    /** Called on the main thread when the load fails, with the error (or placeholder) drawable. */
    public void onLoadFailed(Drawable errorDrawable) {
    }
}
