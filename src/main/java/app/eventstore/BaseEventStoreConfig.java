package app.eventstore;

/**
 * The limits the event store works within: how much it may keep, how many events a batch holds,
 * how old an event may get before clean-up drops it.
 */
public abstract class BaseEventStoreConfig {
    /**
     * persist refuses new events once the database file's pages reach this many bytes.
     */
    public abstract long getMaxStorageSizeInBytes();

    /**
     * The most events that loadBatch returns at once.
     */
    public abstract int getLoadBatchSize();

    public abstract int getCriticalSectionEnterTimeoutMs();

    /** In milliseconds. */
    public abstract long getEventCleanUpAge();

    public abstract int getMaxBlobByteSizePerRow();
}
