// Stand-in for AndroidX core's RoundedBitmapDrawable (not served here): draws a bitmap through a
// shader into its bounds, corners rounded by a radius (a circle when circular). The fields keep the
// names the app's inlined setCircular(true) writes: k = circular, j = apply gravity, e = the
// bitmap's shader, d = the paint, g = corner radius, l and m = the bitmap's width and height.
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

    public final Paint d = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
    public BitmapShader e;
    public float g;
    public boolean j;
    public boolean k;
    public int l;
    public int m;

    private final Bitmap bitmap;
    private final Matrix shaderMatrix = new Matrix();
    private final RectF dest = new RectF();

    public RoundedBitmapDrawable(Resources res, Bitmap bitmap) {
        this.bitmap = bitmap;
        if (bitmap != null) {
            int density = res != null ? res.getDisplayMetrics().densityDpi : bitmap.getDensity();
            l = bitmap.getScaledWidth(density);
            m = bitmap.getScaledHeight(density);
            e = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        }
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public Paint getPaint() {
        return d;
    }

    public float getCornerRadius() {
        return g;
    }

    public boolean isCircular() {
        return k;
    }

    @Override
    public void draw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        Rect bounds = getBounds();
        if (k) {
            // A circle: the largest centred square of the bounds.
            int side = Math.min(bounds.width(), bounds.height());
            dest.set(bounds.centerX() - side / 2f, bounds.centerY() - side / 2f,
                    bounds.centerX() + side / 2f, bounds.centerY() + side / 2f);
        } else {
            dest.set(bounds);
        }
        if (d.getShader() == null) {
            canvas.drawBitmap(bitmap, null, dest, d);
            return;
        }
        shaderMatrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), dest, Matrix.ScaleToFit.FILL);
        e.setLocalMatrix(shaderMatrix);
        float radius = k ? dest.width() / 2f : g;
        canvas.drawRoundRect(dest, radius, radius, d);
    }

    @Override
    public int getIntrinsicWidth() {
        return l;
    }

    @Override
    public int getIntrinsicHeight() {
        return m;
    }

    @Override
    public void setAlpha(int alpha) {
        d.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        d.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
