/*
 * Interface for a closeable store of transport events. Events are persisted per transport context,
 * loaded back in batches, and then either marked as failed or removed. The store also lists active
 * contexts and keeps a next call time for each context.
 */
package app.eventstore;

import java.io.Closeable;

import transport.EventRecord;
import transport.TransportContext;

public interface EventStore extends Closeable {
    public PersistedEvent persist(TransportContext transportContext,
                                     EventRecord event);

    /**
     * Returns BasePersistedEvent items, the same type that recordFailure and removeEvents take
     * back.
     */
    public Iterable<BasePersistedEvent> loadBatch(TransportContext transportContext);

    public void recordFailure(Iterable<BasePersistedEvent> events);

    public boolean hasPendingEvents(TransportContext transportContext);

    Iterable<TransportContext> getActiveContexts();

    int cleanUp();

    void recordNextCallTime(long nextCallTimeMs, TransportContext transportContext);

    long getNextCallTime(TransportContext transportContext);

    void removeEvents(Iterable<BasePersistedEvent> events);
}
