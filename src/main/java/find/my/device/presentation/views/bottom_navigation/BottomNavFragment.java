package find.my.device.presentation.views.bottom_navigation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a screen that shows the bottom bar, with the layout the bar takes on it.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface BottomNavFragment {
    /**
     * Read reflectively at runtime. This is the layout resource the bar uses on the marked screen.
     */
    int layoutResId();
}
