// Stand-in for AndroidX Navigation's NavDestination (not served): one screen of the graph, the
// fragment class that shows it and the actions that leave it.
package androidx.navigation;

import java.util.HashMap;
import java.util.Map;

public class NavDestination {

    /** Where an action goes, and what it pops first. */
    static final class Action {
        final int destinationId;
        final int popUpTo;
        final boolean popUpToInclusive;

        Action(int destinationId, int popUpTo, boolean popUpToInclusive) {
            this.destinationId = destinationId;
            this.popUpTo = popUpTo;
            this.popUpToInclusive = popUpToInclusive;
        }
    }

    final int mId;
    final String mClassName;
    final CharSequence mLabel;
    final Map<Integer, Action> mActions = new HashMap<>();

    NavDestination(int id, String className, CharSequence label) {
        mId = id;
        mClassName = className;
        mLabel = label;
    }

    public int getId() {
        return mId;
    }

    public CharSequence getLabel() {
        return mLabel;
    }

    @Override
    public String toString() {
        return "NavDestination(0x" + Integer.toHexString(mId) + ") " + mClassName;
    }
}
