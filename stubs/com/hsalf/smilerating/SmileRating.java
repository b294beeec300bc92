// Stand-in for hsalf's SmileRating (not served here): five named smiles in a row; a tap picks one,
// and getRating() gives 1..5 for the picked smile or 0 while none is picked.
package com.hsalf.smilerating;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SmileRating extends View {

    private static final int NONE = -1;
    private static final int COUNT = 5;

    private final String[] names = {"Terrible", "Bad", "Okay", "Good", "Great"};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int selectedSmile = NONE;

    public SmileRating(Context context) {
        this(context, null);
    }

    public SmileRating(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmileRating(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    /** The label under the smile at position smile (0..4). */
    public void setNameForSmile(int smile, String name) {
        if (smile >= 0 && smile < COUNT) {
            names[smile] = name;
            invalidate();
        }
    }

    public int getRating() {
        return selectedSmile + 1;
    }

    /** Picks the smile at position smile (0..4), as a tap on it does; anything else clears it. */
    public void setSelectedSmile(int smile) {
        selectedSmile = smile >= 0 && smile < COUNT ? smile : NONE;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP && getWidth() > 0) {
            int smile = (int) (event.getX() * COUNT / getWidth());
            setSelectedSmile(Math.max(0, Math.min(COUNT - 1, smile)));
            // There are no selection or rating listeners as in the library; a tap only redraws and
            // calls performClick.
            performClick();
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int width = resolveSize(Math.round(COUNT * 56 * density), widthMeasureSpec);
        int height = resolveSize(Math.round(72 * density), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    /**
     * Plain circles, without the library's animated faces.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getWidth() / (float) COUNT;
        float radius = Math.min(cell, getHeight() * 0.6f) * 0.35f;
        float cy = radius + getPaddingTop();
        for (int i = 0; i < COUNT; i++) {
            float cx = cell * i + cell / 2;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(i == selectedSmile ? Color.rgb(0xFF, 0xC1, 0x07) : Color.LTGRAY);
            canvas.drawCircle(cx, cy, radius, paint);
            paint.setColor(i == selectedSmile ? Color.BLACK : Color.GRAY);
            canvas.drawText(names[i], cx, cy + radius + paint.getTextSize() * 1.5f, paint);
        }
    }
}
