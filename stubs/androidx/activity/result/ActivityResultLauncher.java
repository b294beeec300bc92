// Stand-in for AndroidX ActivityResultLauncher (not served here): starts its contract's activity
// for the given input; the result goes to the callback registered with it. Made by
// ActivityResultRegistry.register.
package androidx.activity.result;

import androidx.activity.result.contract.ActivityResultContract;

public abstract class ActivityResultLauncher<I> {

    /**
     * Abstract here with no ActivityOptionsCompat overload; in AndroidX this form calls
     * launch(input, null).
     */
    public abstract void launch(I input);

    public abstract void unregister();

    public abstract ActivityResultContract<I, ?> getContract();
}
