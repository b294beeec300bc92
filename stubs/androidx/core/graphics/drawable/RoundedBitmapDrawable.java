// Stand-in for AndroidX core's RoundedBitmapDrawable (not served here): draws a bitmap through a
// shader into its bounds, corners rounded by a radius (a circle when circular).
package androidx.core.graphics.drawable;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public class RoundedBitmapDrawable extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
    private BitmapShader bitmapShader;
    private float cornerRadius;
    private boolean circular;
    private int bitmapWidth;
    private int bitmapHeight;

    private final Bitmap bitmap;
    private final Matrix shaderMatrix = new Matrix();
    private final RectF dest = new RectF();

    RoundedBitmapDrawable(Resources res, Bitmap bitmap) {
        this.bitmap = bitmap;
        if (bitmap != null) {
            // Without resources this keeps the bitmap's own density, so no scaling; the library
            // scales to the default 160 dpi.
            int density = res != null ? res.getDisplayMetrics().densityDpi : bitmap.getDensity();
            bitmapWidth = bitmap.getScaledWidth(density);
            bitmapHeight = bitmap.getScaledHeight(density);
            bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        }
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public Paint getPaint() {
        return paint;
    }

    public float getCornerRadius() {
        return cornerRadius;
    }

    public boolean isCircular() {
        return circular;
    }

    /**
     * A circle takes a corner radius of half the bitmap's shorter side (24 for a 64x48 bitmap) and
     * draws through the shader; otherwise the corners are square.
     */
    public void setCircular(boolean circular) {
        this.circular = circular;
        if (circular) {
            cornerRadius = Math.min(bitmapHeight, bitmapWidth) / 2;
            paint.setShader(bitmapShader);
        } else {
            cornerRadius = 0;
            paint.setShader(null);
        }
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        Rect bounds = getBounds();
        if (circular) {
            // A circle: the largest centred square of the bounds.
            int side = Math.min(bounds.width(), bounds.height());
            dest.set(bounds.centerX() - side / 2f, bounds.centerY() - side / 2f,
                    bounds.centerX() + side / 2f, bounds.centerY() + side / 2f);
        } else {
            dest.set(bounds);
        }
        if (paint.getShader() == null) {
            canvas.drawBitmap(bitmap, null, dest, paint);
            return;
        }
        shaderMatrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), dest, Matrix.ScaleToFit.FILL);
        bitmapShader.setLocalMatrix(shaderMatrix);
        float radius = circular ? dest.width() / 2f : cornerRadius;
        canvas.drawRoundRect(dest, radius, radius, paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return bitmapWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmapHeight;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Always translucent here; the library reports opaque for an unrounded, fully opaque
        // bitmap without alpha that fills its bounds.
        return PixelFormat.TRANSLUCENT;
    }
}
