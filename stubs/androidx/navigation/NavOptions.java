// Stand-in for AndroidX Navigation's NavOptions (not served), with the constructor the app's code
// calls: single top, restore state, pop up to (-1 for none), inclusive, save state, and four
// animations (not played here).
package androidx.navigation;

public final class NavOptions {

    final boolean singleTop;
    final int popUpToId;
    final boolean popUpToInclusive;

    public NavOptions(boolean singleTop, boolean restoreState, int popUpToId, boolean popUpToInclusive,
            boolean popUpToSaveState, int enterAnim, int exitAnim, int popEnterAnim, int popExitAnim) {
        // Unlike AndroidX, restore, save-state and animations are dropped.
        this.singleTop = singleTop;
        this.popUpToId = popUpToId;
        this.popUpToInclusive = popUpToInclusive;
    }
}
