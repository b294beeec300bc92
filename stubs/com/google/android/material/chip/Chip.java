// Stand-in for Material's Chip (not served here): a checkable compound button drawn as a pill in
// its chip background colour, with an optional icon before the text. A chip that is not checkable
// does not toggle when clicked.
package com.google.android.material.chip;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CompoundButton;

public class Chip extends CompoundButton {

    private boolean checkable = true;
    private ColorStateList chipBackgroundColor;
    private Drawable chipIcon;
    private final GradientDrawable pill = new GradientDrawable();

    public Chip(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        pill.setShape(GradientDrawable.RECTANGLE);
        pill.setCornerRadius(16 * density);
        pill.setColor(0xFFE0E0E0);
        setBackground(pill);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinHeight(Math.round(32 * density));
        int horizontal = Math.round(12 * density);
        setPadding(horizontal, 0, horizontal, 0);
        setCompoundDrawablePadding(Math.round(4 * density));
    }

    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }

    public boolean isCheckable() {
        return checkable;
    }

    @Override
    public void toggle() {
        if (checkable) {
            super.toggle();
        }
    }

    public void setChipBackgroundColorResource(int id) {
        setChipBackgroundColor(getContext().getColorStateList(id));
    }

    private void setChipBackgroundColor(ColorStateList color) {
        chipBackgroundColor = color;
        pill.setColor(color);
        invalidate();
    }

    public ColorStateList getChipBackgroundColor() {
        return chipBackgroundColor;
    }

    public void setChipIconResource(int id) {
        setChipIcon(getContext().getDrawable(id));
    }

    public void setChipIcon(Drawable icon) {
        chipIcon = icon;
        if (icon != null) {
            int size = Math.round(24 * getResources().getDisplayMetrics().density);
            icon.setBounds(0, 0, size, size);
        }
        setCompoundDrawablesRelative(icon, null, null, null);
    }

    public Drawable getChipIcon() {
        return chipIcon;
    }
}
