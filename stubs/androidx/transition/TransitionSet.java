// Stand-in for AndroidX TransitionSet (not served): transitions run together or in sequence.
package androidx.transition;

import java.util.ArrayList;
import java.util.List;

public class TransitionSet extends Transition {

    public static final int ORDERING_TOGETHER = 0;
    public static final int ORDERING_SEQUENTIAL = 1;

    private final List<Transition> mTransitions = new ArrayList<>();
    private int mOrdering = ORDERING_TOGETHER;

    /**
     * Added transitions never run here.
     */
    public TransitionSet addTransition(Transition transition) {
        mTransitions.add(transition);
        return this;
    }

    public TransitionSet setOrdering(int ordering) {
        mOrdering = ordering;
        return this;
    }
}
