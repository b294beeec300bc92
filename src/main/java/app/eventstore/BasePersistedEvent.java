package app.eventstore;

import transport.EventRecord;
import transport.TransportContext;

/**
 * An event as stored: its row id, the transport context it belongs to and the record itself.
 */
public abstract class BasePersistedEvent {
    /**
     * The row's _id in events; recordFailure and removeEvents match rows by it.
     */
    public abstract long getId();

    public abstract TransportContext getTransportContext();

    public abstract EventRecord getEvent();
}
