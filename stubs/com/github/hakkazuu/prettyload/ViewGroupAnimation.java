// Stand-in for PrettyLoad's ViewGroupAnimation annotation (not served here): marks a list view
// field to show rows of a placeholder layout while loading.
package com.github.hakkazuu.prettyload;

import android.widget.LinearLayout;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewGroupAnimation {

    /** LinearLayout.VERTICAL (= LinearLayoutManager.VERTICAL) or HORIZONTAL. */
    int orientation() default LinearLayout.VERTICAL;

    int placeholderCount() default 3;

    /** The layout of one placeholder row. */
    int placeholderLayoutResId() default 0;

    /** The views in a row that get the placeholder shape. */
    int[] placeholderLayoutViewIds() default {};
}
