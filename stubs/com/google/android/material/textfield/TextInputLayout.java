// Stand-in for Material's TextInputLayout (not served here): a vertical container around a text
// field that keeps an error text and shows it in a line below the field while it is set.
package com.google.android.material.textfield;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TextInputLayout extends LinearLayout {

    private CharSequence error;
    private TextView errorView;

    public TextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setError(CharSequence error) {
        this.error = error;
        if (errorView == null) {
            if (error == null) {
                return;
            }
            errorView = new TextView(getContext());
            errorView.setTextColor(0xFFB00020);
            addView(errorView);
        }
        errorView.setText(error);
        errorView.setVisibility(error == null ? View.GONE : View.VISIBLE);
    }

    public CharSequence getError() {
        return error;
    }
}
