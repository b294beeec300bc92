// Stand-in for Glide's DownsampleStrategy (not served here): the constant fitCenter() sets;
// bitmaps are decoded at full size here, so it is only kept.
package com.bumptech.glide.load.resource.bitmap;

public final class DownsampleStrategy {

    public static final DownsampleStrategy FIT_CENTER = new DownsampleStrategy();

    private DownsampleStrategy() {
    }
}
