// Stand-in for Glide's DownsampleStrategy (not served here): the constant the app passes with
// FitCenter; bitmaps are decoded at full size here, so it is only kept.
package com.bumptech.glide.load.resource.bitmap;

public final class DownsampleStrategy {

    public static final DownsampleStrategy FIT_CENTER = new DownsampleStrategy();

    /** Obfuscated name of {@link #FIT_CENTER}. */
    public static final DownsampleStrategy a = FIT_CENTER;

    private DownsampleStrategy() {
    }
}
