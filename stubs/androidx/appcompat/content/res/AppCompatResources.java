// Stand-in for AppCompat's AppCompatResources (not served here): a drawable resource through the
// context (the framework inflates vector drawables itself).
package androidx.appcompat.content.res;

import android.content.Context;
import android.graphics.drawable.Drawable;

public final class AppCompatResources {

    private AppCompatResources() {
    }

    public static Drawable getDrawable(Context context, int resId) {
        return context.getDrawable(resId);
    }
}
