package app.eventstore;

import metrics.LogEventDropped;

/**
 * Keeps count of the events that were dropped, per log source and reason.
 */
public interface ClientHealthMetricsStore {
    /** Adds count to what is recorded for that log source and reason. */
    void recordLogEventDropped(long count, LogEventDropped.Reason reason, String logSource);

    /**
     * The counts since the last reset, with the window they cover.
     */
    ClientMetrics loadClientMetrics();
}
