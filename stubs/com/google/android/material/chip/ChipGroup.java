// Stand-in for Material's ChipGroup (not served here): a container that lays its children out
// left to right, wrapping onto a new row when the next one does not fit.
package com.google.android.material.chip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class ChipGroup extends ViewGroup {

    private final int spacing;

    public ChipGroup(Context context) {
        this(context, null);
    }

    public ChipGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChipGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        spacing = Math.round(8 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int maxRight = widthMode == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingRight();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int x = left;
        int rowTop = top;
        int rowHeight = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            if (x > left && x + w > maxRight) {
                x = left;
                rowTop += rowHeight + spacing;
                rowHeight = 0;
            }
            x += w;
            widest = Math.max(widest, x);
            x += spacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        int width = resolveSize(widest + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(rowTop + rowHeight + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int maxRight = r - l - getPaddingRight();
        int x = left;
        int rowTop = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x > left && x + w > maxRight) {
                x = left;
                rowTop += rowHeight + spacing;
                rowHeight = 0;
            }
            // Children are always placed left to right in this stub, even in a right-to-left
            // layout, unlike Material's ChipGroup, which mirrors them.
            child.layout(x, rowTop, x + w, rowTop + h);
            x += w + spacing;
            rowHeight = Math.max(rowHeight, h);
        }
    }
}
