/*
 * Immutable value for an event read back from storage, paired with its row id and transport
 * context. The constructor rejects null context or event. equals and hashCode compare all three
 * parts, and equals works against any BasePersistedEvent through its getters.
 */
package app.eventstore;

import transport.EventRecord;
import transport.TransportContext;

public final class PersistedEvent extends BasePersistedEvent {
    public final long id;
    public final TransportContext transportContext;
    public final EventRecord event;

    public PersistedEvent(long id, TransportContext transportContext, EventRecord event) {
        this.id = id;
        // Rejecting null here lets equals and hashCode call methods on both fields without null
        // checks.
        if (transportContext == null) {
            throw new NullPointerException("Null transportContext");
        }
        this.transportContext = transportContext;
        if (event == null) {
            throw new NullPointerException("Null event");
        }
        this.event = event;
    }

    @Override
    public final EventRecord getEvent() {
        return event;
    }

    @Override
    public final long getId() {
        return id;
    }

    @Override
    public final TransportContext getTransportContext() {
        return transportContext;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) return true;
        // A BasePersistedEvent of another subclass with the same id, context and event counts as
        // equal.
        if (o instanceof BasePersistedEvent) {
            BasePersistedEvent that = (BasePersistedEvent) o;
            return this.id == that.getId()
                    && this.transportContext.equals(that.getTransportContext())
                    && this.event.equals(that.getEvent());
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int h$ = 1000003;
        // Folds the 64-bit id into an int by XORing its halves; for ids below 2^32 this is just
        // the id.
        h$ ^= (int) ((id >>> 32) ^ id);
        h$ *= 1000003;
        h$ ^= transportContext.hashCode();
        h$ *= 1000003;
        h$ ^= event.hashCode();
        return h$;
    }

    @Override
    public final String toString() {
        return "PersistedEvent{id=" + id + ", transportContext=" + transportContext + ", event=" + event + "}";
    }
}
