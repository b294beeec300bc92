// Stand-in for PrettyLoad's ViewAnimation annotation (not served here): marks a fragment's view
// field to be covered by a placeholder shape while loading.
package com.github.hakkazuu.prettyload;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewAnimation {

    /** The shape for this view; 0 uses the PrettyLoad placeholder's drawable. */
    int placeholderDrawableResId() default 0;
}
