// Stand-in for Glide's CircleCrop (not served here): crops the centre square of a bitmap and masks
// it to a circle, transparent outside.
package com.bumptech.glide.load.resource.bitmap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import com.bumptech.glide.load.Transformation;

public class CircleCrop implements Transformation<Bitmap> {

    public CircleCrop() {
    }

    @Override
    public Bitmap transform(Bitmap source, int outWidth, int outHeight) {
        int side = Math.min(source.getWidth(), source.getHeight());
        // Sizes of 0 or below use the source's shorter side, where Glide would throw.
        int size = outWidth > 0 && outHeight > 0 ? Math.min(outWidth, outHeight) : side;
        int left = (source.getWidth() - side) / 2;
        int top = (source.getHeight() - side) / 2;

        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint mask = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, mask);

        Paint image = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        image.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, new Rect(left, top, left + side, top + side),
                new Rect(0, 0, size, size), image);
        return result;
    }
}
