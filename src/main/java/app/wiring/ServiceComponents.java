package app.wiring;

import java.util.concurrent.Executor;

/**
 * This is an immutable holder set once in the constructor. FragmentCallbackBridge.b() reads
 * dataStore and sink from it.
 */
public final class ServiceComponents {

    public final Executor executor;
    public final u4.d_2 dataStore;
    public final AlarmSink sink;
    public final v4.b_2 registry;

    public ServiceComponents(Executor executor, u4.d_2 dataStore, AlarmSink alarmSink, v4.b_2 registry) {
        this.executor = executor;
        this.dataStore = dataStore;
        this.sink = alarmSink;
        this.registry = registry;
    }
}
