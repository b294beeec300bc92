// Stand-in for AndroidX Transition (not served): a transition's settings; scene changes here
// happen at once, without animation.
package androidx.transition;

import android.animation.TimeInterpolator;

public class Transition {

    private long mDuration = -1;
    private TimeInterpolator mInterpolator;

    /**
     * Stored but never read here.
     */
    public Transition setDuration(long duration) {
        mDuration = duration;
        return this;
    }

    public Transition setInterpolator(TimeInterpolator interpolator) {
        mInterpolator = interpolator;
        return this;
    }
}
