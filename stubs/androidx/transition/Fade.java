// Stand-in for AndroidX Fade (not served).
package androidx.transition;

/**
 * Fades nothing in this stub.
 */
public class Fade extends Transition {
}
