/*
 * Immutable value object with the event store's limits: storage size, batch size, critical section
 * timeout, clean-up age and per-row blob size. Each getter returns its constructor argument.
 * equals and hashCode cover all five fields, and equals accepts any BaseEventStoreConfig through
 * its getters.
 */
package app.eventstore;

public final class EventStoreConfig extends BaseEventStoreConfig {
    /**
     * Upper bound on stored data in bytes, read through getMaxStorageSizeInBytes.
     */
    public final long maxStorageSizeInBytes;
    /**
     * Largest number of events one load returns. Callers subtract the events already loaded from
     * it to size any later queries.
     */
    public final int loadBatchSize;
    public final int criticalSectionEnterTimeoutMs;
    /**
     * Kept as a long and compared exactly; this class attaches no unit to it.
     */
    public final long eventCleanUpAge;
    public final int maxBlobByteSizePerRow;

    @Override
    public final String toString() {
        return "EventStoreConfig{maxStorageSizeInBytes=" +
                maxStorageSizeInBytes + ", loadBatchSize=" + loadBatchSize +
                ", criticalSectionEnterTimeoutMs=" + criticalSectionEnterTimeoutMs +
                ", eventCleanUpAge=" + eventCleanUpAge +
                ", maxBlobByteSizePerRow=" + maxBlobByteSizePerRow + "}";
    }

    public EventStoreConfig(long maxStorageSizeInBytes, int loadBatchSize,
                     int criticalSectionEnterTimeoutMs, long eventCleanUpAge,
                     int maxBlobByteSizePerRow) {
        this.maxStorageSizeInBytes = maxStorageSizeInBytes;
        this.loadBatchSize = loadBatchSize;
        this.criticalSectionEnterTimeoutMs = criticalSectionEnterTimeoutMs;
        this.eventCleanUpAge = eventCleanUpAge;
        this.maxBlobByteSizePerRow = maxBlobByteSizePerRow;
    }

    @Override
    public final int getCriticalSectionEnterTimeoutMs() {
        return criticalSectionEnterTimeoutMs;
    }

    @Override
    public final long getEventCleanUpAge() {
        return eventCleanUpAge;
    }

    @Override
    public final int getLoadBatchSize() {
        return loadBatchSize;
    }

    @Override
    public final int getMaxBlobByteSizePerRow() {
        return maxBlobByteSizePerRow;
    }

    @Override
    public final long getMaxStorageSizeInBytes() {
        return maxStorageSizeInBytes;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) return true;
        // Compares through the getters, so a different BaseEventStoreConfig subclass with the same
        // five values counts as equal.
        if (o instanceof BaseEventStoreConfig) {
            BaseEventStoreConfig that = (BaseEventStoreConfig) o;
            return this.maxStorageSizeInBytes == that.getMaxStorageSizeInBytes()
                    && this.loadBatchSize == that.getLoadBatchSize()
                    && this.criticalSectionEnterTimeoutMs == that.getCriticalSectionEnterTimeoutMs()
                    && this.eventCleanUpAge == that.getEventCleanUpAge()
                    && this.maxBlobByteSizePerRow == that.getMaxBlobByteSizePerRow();
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Each field is XORed into the running value and then multiplied by 1000003, so field
        // order changes the result.
        int h$ = 1000003;
        // Folds the long into an int by XORing its high and low 32 bits. For 10485760 the high
        // half is zero, so the contribution is 10485760 itself.
        h$ ^= (int) ((maxStorageSizeInBytes >>> 32) ^ maxStorageSizeInBytes);
        h$ *= 1000003;
        h$ ^= loadBatchSize;
        h$ *= 1000003;
        h$ ^= criticalSectionEnterTimeoutMs;
        h$ *= 1000003;
        h$ ^= (int) ((eventCleanUpAge >>> 32) ^ eventCleanUpAge);
        h$ *= 1000003;
        h$ ^= maxBlobByteSizePerRow;
        return h$;
    }
}
