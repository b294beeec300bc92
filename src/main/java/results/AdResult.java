package results;

/**
 * The outcome of an ad request: what it brought back.
 */
public interface AdResult {
    /**
     * Untyped; callers cast the result to what their ad request brings back.
     */
    Object getData();
}
