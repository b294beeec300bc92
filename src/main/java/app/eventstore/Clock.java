package app.eventstore;

/**
 * A source of the current time in milliseconds: wall-clock time or time since boot, depending
 * on the clock.
 */
public interface Clock {
    /**
     * cleanUp subtracts a clean-up age from this and compares the result with events'
     * timestamp_ms, so it must use the time base those were stamped in.
     */
    long getTime();
}
