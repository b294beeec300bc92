// Stand-in for hakkazuu's SlotsInputView (not served here): a row of code slots fed by a hidden
// EditText; each change reports the text, the slot views and whether every slot is filled.
package com.github.hakkazuu.slotsinputview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class SlotsInputView extends LinearLayout {

    /** Called with the text, the slot views and whether all slots are filled. */
    public interface OnSlotsTextChangedListener {
        void onSlotsTextChanged(String text, ArrayList<TextView> slots, boolean full);
    }

    private static final String APP_NS = "http://schemas.android.com/apk/res-auto";
    private static final int DEFAULT_LENGTH = 5;

    private final EditText input;
    private final ArrayList<TextView> slots = new ArrayList<>();
    private OnSlotsTextChangedListener listener;

    public SlotsInputView(Context context) {
        this(context, null);
    }

    public SlotsInputView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlotsInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int length = attrs == null ? DEFAULT_LENGTH : attrs.getAttributeIntValue(APP_NS, "siv_length", DEFAULT_LENGTH);
        if (length < 1) {
            length = DEFAULT_LENGTH;
        }

        // The EditText takes the keystrokes but shows nothing; the slots show its characters.
        input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
        input.setTextColor(Color.TRANSPARENT);
        input.setBackground(null);
        input.setCursorVisible(false);
        addView(input, new LayoutParams(1, LayoutParams.WRAP_CONTENT));

        float density = context.getResources().getDisplayMetrics().density;
        int slotWidth = Math.round(40 * density);
        int margin = Math.round(4 * density);
        for (int i = 0; i < length; i++) {
            TextView slot = new TextView(context);
            slot.setGravity(Gravity.CENTER);
            slot.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            // An empty slot shows as a plain box.
            GradientDrawable box = new GradientDrawable();
            box.setStroke(Math.max(1, Math.round(density)), Color.GRAY);
            slot.setBackground(box);
            LayoutParams params = new LayoutParams(slotWidth, LayoutParams.WRAP_CONTENT);
            params.setMargins(margin, 0, margin, 0);
            addView(slot, params);
            slots.add(slot);
        }

        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                onInputChanged(s.toString());
            }
        });

        setClickable(true);
        setOnClickListener(this::focusInput);
    }

    public void setOnSlotsTextChangedListener(OnSlotsTextChangedListener listener) {
        this.listener = listener;
    }

    public String getText() {
        return input.getText().toString();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (input == null) {
            return;
        }
        input.setEnabled(enabled);
        for (TextView slot : slots) {
            slot.setEnabled(enabled);
        }
    }

    private void onInputChanged(String text) {
        for (int i = 0; i < slots.size(); i++) {
            slots.get(i).setText(i < text.length() ? String.valueOf(text.charAt(i)) : "");
        }
        if (listener != null) {
            listener.onSlotsTextChanged(text, slots, text.length() == slots.size());
        }
    }

    private void focusInput(View view) {
        input.requestFocus();
        input.setSelection(input.getText().length());
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
