package state.flow;

/**
 * A value that can be read at any time.
 */
public interface ReadableState<T> {
    /**
     * The value held at the moment of the call.
     */
    T getValue();
}
