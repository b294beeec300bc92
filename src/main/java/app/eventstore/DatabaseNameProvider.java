package app.eventstore;

import factory.ValueFactory;

/**
 * Gives the file name of the event store's database. Stateless, so one shared instance serves.
 */
public final class DatabaseNameProvider implements ValueFactory<String> {
    /**
     * Changing this opens a different file; events stored under the old name are no longer seen.
     */
    public static final String DB_NAME = "com.google.android.datatransport.events";

    public static final class Holder {
        public static final DatabaseNameProvider INSTANCE = new DatabaseNameProvider();
    }

    @Override
    public String get() {
        return DB_NAME;
    }
}
