// Stand-in for Glide's FitCenter (not served here): scales a bitmap, keeping its aspect ratio, to
// fit inside the target size; with no known target size the bitmap is kept.
package com.bumptech.glide.load.resource.bitmap;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Transformation;

public class FitCenter implements Transformation<Bitmap> {

    public FitCenter() {
    }

    @Override
    public Bitmap transform(Bitmap source, int outWidth, int outHeight) {
        int width = source.getWidth();
        int height = source.getHeight();
        // Sizes of 0 or below keep the bitmap, where Glide throws.
        if (outWidth <= 0 || outHeight <= 0) {
            return source;
        }
        float scale = Math.min(outWidth / (float) width, outHeight / (float) height);
        int newWidth = Math.max(1, Math.round(width * scale));
        int newHeight = Math.max(1, Math.round(height * scale));
        if (newWidth == width && newHeight == height) {
            return source;
        }
        return Bitmap.createScaledBitmap(source, newWidth, newHeight, true);
    }
}
