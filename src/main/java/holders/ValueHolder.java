package holders;

/**
 * A slot for a value that is set once it is to hand and read where it is needed.
 */
public final class ValueHolder<T> {
    /**
     * Holds null until assigned when constructed with null, so readers must allow for that.
     */
    public T value;

    public ValueHolder(T value) {
        this.value = value;
    }
}
