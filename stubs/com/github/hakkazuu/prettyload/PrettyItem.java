// Stand-in for PrettyLoad's PrettyItem (not served here): one loading target; while shown, its
// placeholder covers the view as the view's foreground, and hiding restores the old foreground.
package com.github.hakkazuu.prettyload;

import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.function.Supplier;

public class PrettyItem {

    private final View target;
    private final Supplier<Drawable> coverFactory;
    private Drawable cover;
    private Drawable savedForeground;
    private boolean showing;

    PrettyItem(View target, Supplier<Drawable> coverFactory) {
        this.target = target;
        this.coverFactory = coverFactory;
    }

    public void startLoading() {
        if (showing) {
            return;
        }
        if (cover == null) {
            cover = coverFactory.get();
        }
        savedForeground = target.getForeground();
        target.setForeground(cover);
        showing = true;
    }

    public void stopLoading() {
        if (!showing) {
            return;
        }
        target.setForeground(savedForeground);
        savedForeground = null;
        showing = false;
    }
}
