package find.my.device.presentation.views.bottom_navigation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a public no-argument method of a screen that a click on the bar's element runs.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface BottomNavAction {
    /**
     * Runtime retention lets the method be found reflectively. This is the id of the element whose
     * click runs it.
     */
    int elementId();
}
