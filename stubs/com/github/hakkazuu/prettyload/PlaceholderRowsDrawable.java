// Part of the PrettyLoad stand-in (not served here): draws a list of placeholder rows, inflated
// from the annotated layout, laid out to the drawable's bounds.
package com.github.hakkazuu.prettyload;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import java.util.function.Supplier;

final class PlaceholderRowsDrawable extends Drawable {

    private final LinearLayout container;

    PlaceholderRowsDrawable(Context context, ViewGroupAnimation spec, Supplier<Drawable> shape) {
        container = new LinearLayout(context);
        boolean vertical = spec.orientation() != LinearLayout.HORIZONTAL;
        container.setOrientation(vertical ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        LayoutInflater inflater = LayoutInflater.from(context);
        int fallbackSize = Math.round(48 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < spec.placeholderCount(); i++) {
            if (spec.placeholderLayoutResId() != 0) {
                View row = inflater.inflate(spec.placeholderLayoutResId(), container, false);
                for (int id : spec.placeholderLayoutViewIds()) {
                    View part = row.findViewById(id);
                    if (part != null) {
                        part.setBackground(shape.get());
                    }
                }
                container.addView(row);
            } else {
                View row = new View(context);
                row.setBackground(shape.get());
                container.addView(row, vertical
                        ? new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, fallbackSize)
                        : new LinearLayout.LayoutParams(fallbackSize * 2, LinearLayout.LayoutParams.MATCH_PARENT));
            }
        }
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        boolean vertical = container.getOrientation() == LinearLayout.VERTICAL;
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int widthSpec = vertical ? View.MeasureSpec.makeMeasureSpec(bounds.width(), View.MeasureSpec.EXACTLY) : unspecified;
        int heightSpec = vertical ? unspecified : View.MeasureSpec.makeMeasureSpec(bounds.height(), View.MeasureSpec.EXACTLY);
        container.measure(widthSpec, heightSpec);
        container.layout(0, 0, container.getMeasuredWidth(), container.getMeasuredHeight());
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        if (bounds.isEmpty()) {
            return;
        }
        int save = canvas.save();
        canvas.clipRect(bounds);
        canvas.translate(bounds.left, bounds.top);
        container.draw(canvas);
        canvas.restoreToCount(save);
    }

    @Override
    public void setAlpha(int alpha) {
        container.setAlpha(alpha / 255f);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
