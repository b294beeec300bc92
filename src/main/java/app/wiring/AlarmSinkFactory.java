package app.wiring;

import android.content.Context;

import app.eventstore.Clock;
import app.eventstore.EventStore;

import factory.ValueFactory;
import provider.ValueProvider;

/**
 * Builds the scheduler uploads are queued on: an AlarmManagerSink over the context, the event
 * store and the wall clock its providers give.
 */
public final class AlarmSinkFactory implements ValueFactory<AlarmSink> {
    private final ValueProvider<Context> contextProvider;
    private final ValueProvider<EventStore> eventStoreProvider;
    private final ValueProvider<Clock> clockProvider;

    /**
     * Providers are held, not called, so their values are fetched only when get() runs.
     */
    public AlarmSinkFactory(ValueProvider<Context> contextProvider, ValueProvider<EventStore> eventStoreProvider,
                            ValueProvider<Clock> clockProvider) {
        this.contextProvider = contextProvider;
        this.eventStoreProvider = eventStoreProvider;
        this.clockProvider = clockProvider;
    }

    @Override
    public AlarmSink get() {
        // Each get() builds a new AlarmManagerSink and asks every provider again; nothing is
        // cached here.
        return new AlarmManagerSink(contextProvider.get(), eventStoreProvider.get(), clockProvider.get());
    }
}
