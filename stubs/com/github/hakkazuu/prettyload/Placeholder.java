// Stand-in for PrettyLoad's Placeholder style (not served here): the default placeholder shape.
package com.github.hakkazuu.prettyload;

public class Placeholder {

    public int drawableResId;
}
