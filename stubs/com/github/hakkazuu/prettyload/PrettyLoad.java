// Stand-in for hakkazuu's PrettyLoad (not served here): the fragment's fields marked ViewAnimation
// or ViewGroupAnimation become loading items that show placeholder shapes (no shimmer) until hidden.
package com.github.hakkazuu.prettyload;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.View;

import androidx.fragment.app.Fragment;

import java.lang.reflect.Field;

public class PrettyLoad {

    public final Placeholder placeholder = new Placeholder();

    /** One shimmer cycle in ms; kept, though no shimmer is drawn here. */
    public long duration;

    /** Color resources: placeholders are tinted with the start color; the end color only ends a shimmer. */
    public int startColorResId;
    public int endColorResId;

    public final SparseArray<PrettyItem> loadingItems = new SparseArray<>();

    public void stopLoading() {
        for (int i = 0; i < loadingItems.size(); i++) {
            loadingItems.valueAt(i).stopLoading();
        }
    }

    private void collect(Fragment fragment) {
        for (Class<?> type = fragment.getClass(); type != null && type != Fragment.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                ViewAnimation viewSpec = field.getAnnotation(ViewAnimation.class);
                ViewGroupAnimation groupSpec = field.getAnnotation(ViewGroupAnimation.class);
                if (viewSpec == null && groupSpec == null) {
                    continue;
                }
                View view = viewOf(field, fragment);
                if (view == null) {
                    continue;
                }
                Context context = view.getContext();
                PrettyItem item;
                if (groupSpec != null) {
                    item = new PrettyItem(view, () -> new PlaceholderRowsDrawable(context, groupSpec, () -> shape(context, 0)));
                } else {
                    item = new PrettyItem(view, () -> shape(context, viewSpec.placeholderDrawableResId()));
                }
                loadingItems.put(loadingItems.size(), item);
            }
        }
    }

    private static View viewOf(Field field, Object owner) {
        try {
            field.setAccessible(true);
            Object value = field.get(owner);
            return value instanceof View ? (View) value : null;
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }

    private Drawable shape(Context context, int drawableResId) {
        int resId = drawableResId != 0 ? drawableResId : placeholder.drawableResId;
        Drawable drawable = resId != 0 ? context.getDrawable(resId).mutate() : new ColorDrawable(Color.LTGRAY);
        if (startColorResId != 0) {
            drawable.setTint(context.getColor(startColorResId));
        }
        return drawable;
    }

    public static class Builder {

        public final PrettyLoad prettyLoad = new PrettyLoad();
        private final Fragment fragment;

        public Builder(Fragment fragment) {
            this.fragment = fragment;
        }

        /** Reads the fragment's marked fields, so call it after they hold their views. */
        public PrettyLoad build() {
            prettyLoad.collect(fragment);
            return prettyLoad;
        }
    }
}
