package app.eventstore;

import factory.ValueFactory;

/**
 * Stateless, so it is shared through the holder idiom, which creates the instance lazily on first
 * use.
 */
public final class SingletonProvider implements ValueFactory {
    public static final class Holder {
        public static final SingletonProvider INSTANCE = new SingletonProvider();
    }

    @Override
    public final Object get() {
        return Resource.SCHEMA_VERSION;
    }
}
