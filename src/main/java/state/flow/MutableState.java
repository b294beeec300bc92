package state.flow;

public interface MutableState<T> extends ReadableState<T> {
	/**
	 * This takes a Cloneable rather than T, so only Cloneable values or null can be set.
	 */
	void setValue(Cloneable value);
}
