// Stand-in for Glide's CustomTarget (not served here): a callback target that receives the loaded
// resource at its original size, under the obfuscated names the app's targets override.
package com.bumptech.glide.request.target;

import android.graphics.drawable.Drawable;

public abstract class CustomTarget<T> {

    public CustomTarget() {
    }

    /** Obfuscated onResourceReady(resource): the loaded Bitmap or Drawable, on the main thread. */
    public abstract void b(Object resource);

    /** Called on the main thread when the load fails, with the error (or placeholder) drawable. */
    public void h(Drawable errorDrawable) {
    }
}
