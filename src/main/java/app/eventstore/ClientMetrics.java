package app.eventstore;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import metrics.LogEventDropped;

/**
 * What the event store counted since the metrics were last reset: the window (from the last
 * reset to when they were loaded) and, per log source, the events dropped for each reason.
 */
public final class ClientMetrics {
    public final long windowStartMs;
    public final long windowEndMs;
    public final Map<String, List<LogEventDropped>> droppedEvents;

    public ClientMetrics(long windowStartMs, long windowEndMs, Map<String, List<LogEventDropped>> droppedEvents) {
        this.windowStartMs = windowStartMs;
        this.windowEndMs = windowEndMs;
        // Read-only for holders of this object, but only a view: later changes to the passed map
        // still show through.
        this.droppedEvents = Collections.unmodifiableMap(droppedEvents);
    }

    @Override
    public String toString() {
        return "ClientMetrics{" + windowStartMs + ".." + windowEndMs + ", dropped=" + droppedEvents + "}";
    }
}
