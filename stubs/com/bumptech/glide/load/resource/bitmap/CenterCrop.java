// Stand-in for Glide's CenterCrop (not served here): scales a bitmap to cover the target size and
// crops the overflow evenly; with no known target size the bitmap is kept.
package com.bumptech.glide.load.resource.bitmap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.Transformation;

public class CenterCrop implements Transformation<Bitmap> {

    public CenterCrop() {
    }

    @Override
    public Bitmap transform(Bitmap source, int outWidth, int outHeight) {
        int width = source.getWidth();
        int height = source.getHeight();
        // Sizes of 0 or below keep the bitmap, where Glide throws unless given SIZE_ORIGINAL.
        if (outWidth <= 0 || outHeight <= 0 || (width == outWidth && height == outHeight)) {
            return source;
        }
        float scale = Math.max(outWidth / (float) width, outHeight / (float) height);
        float scaledWidth = width * scale;
        float scaledHeight = height * scale;
        float left = (outWidth - scaledWidth) / 2f;
        float top = (outHeight - scaledHeight) / 2f;

        Bitmap result = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        new Canvas(result).drawBitmap(source, null,
                new RectF(left, top, left + scaledWidth, top + scaledHeight),
                new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }
}
