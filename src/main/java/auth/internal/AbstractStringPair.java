package auth.internal;

/**
 * Two strings kept together.
 */
public abstract class AbstractStringPair {
    public final String first;
    public final String second;

    /**
     * Protected, so only subclasses build pairs; values are stored unchecked and may be null.
     */
    protected AbstractStringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
