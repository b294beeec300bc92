// Stand-in for Material's BottomSheetBehavior (not served here): one behaviour per sheet view,
// keeping its state and peek height, showing the view when expanded or collapsed and hiding it
// (GONE) when hidden, and telling its callbacks about state changes. No dragging or animation.
package com.google.android.material.bottomsheet;

import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;

public class BottomSheetBehavior<V extends View> {

    public static final int STATE_EXPANDED = 3;
    public static final int STATE_COLLAPSED = 4;
    public static final int STATE_HIDDEN = 5;

    private static final Map<View, BottomSheetBehavior<?>> BEHAVIORS = new WeakHashMap<>();

    // Weak, so the map's weak key (the same view) can go once the view is gone.
    private final WeakReference<V> viewRef;
    private final ArrayList<BottomSheetCallback> callbacks = new ArrayList<>();
    private int state;
    private int peekHeight;

    private BottomSheetBehavior(V view) {
        this.viewRef = new WeakReference<>(view);
        this.state = view.getVisibility() == View.GONE ? STATE_HIDDEN : STATE_COLLAPSED;
    }

    @SuppressWarnings("unchecked")
    public static <V extends View> BottomSheetBehavior<V> from(V view) {
        if (view == null) {
            throw new IllegalArgumentException("The view is not a bottom sheet");
        }
        BottomSheetBehavior<?> behavior = BEHAVIORS.get(view);
        if (behavior == null) {
            behavior = new BottomSheetBehavior<>(view);
            BEHAVIORS.put(view, behavior);
        }
        return (BottomSheetBehavior<V>) behavior;
    }

    public void setPeekHeight(int peekHeight) {
        // -1, Material's PEEK_HEIGHT_AUTO, becomes 0 here instead of an automatic peek height.
        this.peekHeight = Math.max(0, peekHeight);
    }

    public int getPeekHeight() {
        return peekHeight;
    }

    public void setState(int newState) {
        V view = viewRef.get();
        if (view == null) {
            return;
        }
        // Hides even when not hideable; Material ignores STATE_HIDDEN then.
        if (newState == STATE_HIDDEN) {
            view.setVisibility(View.GONE);
        } else if (newState == STATE_EXPANDED || newState == STATE_COLLAPSED) {
            view.setVisibility(View.VISIBLE);
        } else {
            throw new IllegalArgumentException("Illegal state argument: " + newState);
        }
        if (newState == state) {
            return;
        }
        state = newState;
        for (BottomSheetCallback callback : new ArrayList<>(callbacks)) {
            callback.onStateChanged(view, newState);
        }
    }

    public int getState() {
        return state;
    }

    public void addBottomSheetCallback(BottomSheetCallback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public abstract static class BottomSheetCallback {

        public abstract void onStateChanged(View bottomSheet, int newState);
    }
}
