package state.flow;

public interface MutableState<T> extends ReadableState<T> {
	/**
	 * Setting null is allowed; getValue then returns null.
	 */
	void setValue(T value);
}
