/*
 * Wraps a ConflatedState behind ReadableState; getValue forwards to it, and the wrapper has no
 * setter.
 */
package state.flow;

public final class ReadOnlyState<T> implements ReadableState<T> {
    public final ReadableState<T> delegate;

    public ReadOnlyState(ConflatedState<T> delegate) {
        this.delegate = delegate;
    }

    @Override public final T getValue() {
        return delegate.getValue();
    }
}
