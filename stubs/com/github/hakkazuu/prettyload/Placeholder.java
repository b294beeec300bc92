// Stand-in for PrettyLoad's Placeholder style (not served here): the default placeholder shape.
// The app sets it under two field names (backgroundRes, drawableResId); either one counts.
package com.github.hakkazuu.prettyload;

public class Placeholder {

    public int backgroundRes;
    public int drawableResId;

    int getDrawableResId() {
        return drawableResId != 0 ? drawableResId : backgroundRes;
    }
}
