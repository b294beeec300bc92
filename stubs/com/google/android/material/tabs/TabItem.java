// Stand-in for Material's TabItem (not served here): a tab written in a layout inside a TabLayout,
// carrying its android:text; the TabLayout turns it into a tab and does not keep the view.
package com.google.android.material.tabs;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

public class TabItem extends View {

    public final CharSequence text;

    public TabItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.text});
        text = a.getText(0);
        a.recycle();
    }
}
