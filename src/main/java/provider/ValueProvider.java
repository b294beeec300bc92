package provider;

/**
 * Gives a value when asked; each call may build a new one or return a shared one.
 */
public interface ValueProvider<T> {
    /**
     * A caller that needs one instance throughout must keep the first result itself.
     */
    T get();
}
