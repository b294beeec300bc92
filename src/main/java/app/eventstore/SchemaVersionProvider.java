package app.eventstore;

import factory.ValueFactory;

/**
 * Stateless, so it is shared through the holder idiom, which creates the instance lazily on first
 * use.
 */
public final class SchemaVersionProvider implements ValueFactory<Integer> {
    public static final class Holder {
        /**
         * Class initialization runs once, on first access to INSTANCE, so no locking is needed.
         */
        public static final SchemaVersionProvider INSTANCE = new SchemaVersionProvider();
    }

    @Override
    public final Integer get() {
        return SchemaManager.SCHEMA_VERSION;
    }
}
