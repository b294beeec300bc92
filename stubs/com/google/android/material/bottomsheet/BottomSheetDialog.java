// Stand-in for Material's BottomSheetDialog (not served here): a full-window dialog whose content
// sits in a sheet (a FrameLayout with the id design_bottom_sheet) at the bottom, driven by a
// BottomSheetBehavior; hiding the sheet or tapping outside it (when cancelable) cancels the dialog.
package com.google.android.material.bottomsheet;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

public class BottomSheetDialog extends Dialog {

    private final FrameLayout container;
    private final FrameLayout sheet;
    private final BottomSheetBehavior<FrameLayout> behavior;
    private boolean cancelable = true;
    private boolean canceledOnTouchOutside = true;

    public BottomSheetDialog(Context context) {
        this(context, 0);
    }

    public BottomSheetDialog(Context context, int theme) {
        super(context, theme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context themed = getContext();

        container = new FrameLayout(themed);
        container.setOnClickListener(v -> {
            if (cancelable && canceledOnTouchOutside && isShowing()) {
                cancel();
            }
        });

        sheet = new FrameLayout(themed);
        int sheetId = themed.getResources().getIdentifier("design_bottom_sheet", "id", themed.getPackageName());
        // When the app has no design_bottom_sheet id, the sheet keeps none, unlike Material.
        if (sheetId != 0) {
            sheet.setId(sheetId);
        }
        sheet.setClickable(true);
        sheet.setBackgroundColor(Color.WHITE);
        container.addView(sheet, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        behavior = BottomSheetBehavior.from(sheet);
        behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN && isShowing()) {
                    cancel();
                }
            }
        });
    }

    @Override
    public void setContentView(View view) {
        if (view.getParent() != sheet) {
            sheet.removeAllViews();
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            sheet.addView(view, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (container.getParent() == null) {
            super.setContentView(container);
            Window window = getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (behavior.getState() == BottomSheetBehavior.STATE_HIDDEN) {
            behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        // Material also sets the sheet hideable to match; this stub leaves the behaviour alone.
        this.cancelable = cancelable;
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
        if (cancel) {
            cancelable = true;
        }
        canceledOnTouchOutside = cancel;
    }

    public BottomSheetBehavior<FrameLayout> getBehavior() {
        return behavior;
    }
}
