// Stand-in for AndroidX TransitionManager (not served): enters the scene at once.
package androidx.transition;

public class TransitionManager {

    /**
     * The transition is ignored here.
     */
    public static void go(Scene scene, Transition transition) {
        scene.enter();
    }
}
