package app.wiring;

import java.util.concurrent.Executor;

/**
 * This is an immutable holder set once in the constructor. FragmentCallbackBridge.execute() reads
 * dataStore and sink from it.
 */
public final class ServiceComponents {

    public final Executor executor;
    public final app.eventstore.EventStore dataStore;
    public final AlarmSink sink;
    public final app.eventstore.SynchronizationGuard guard;

    public ServiceComponents(Executor executor, app.eventstore.EventStore dataStore, AlarmSink alarmSink, app.eventstore.SynchronizationGuard guard) {
        this.executor = executor;
        this.dataStore = dataStore;
        this.sink = alarmSink;
        this.guard = guard;
    }
}
