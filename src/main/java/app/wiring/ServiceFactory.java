/*
 * Builds a new DeviceTrackingService on each get() call by taking one value from each of nine
 * providers and passing them to the constructor. Seven providers come from the caller, and the two
 * clocks are fixed to shared factory instances. Every provider is queried at get() time rather
 * than at construction. Whether repeated calls share dependencies therefore depends on the
 * providers themselves.
 */
package app.wiring;

import android.content.Context;

import java.util.concurrent.Executor;

public final class ServiceFactory implements factory.ValueFactory {

    public final provider.ValueProvider<Context> contextProvider;
    public final provider.ValueProvider<app.wiring.BackendRegistry> backendProvider;
    public final provider.ValueProvider<app.eventstore.EventStore> dataStoreProvider;
    /**
     * Typed as a general provider, but the constructor accepts only an AlarmSinkFactory, so the
     * sink always comes from that factory type.
     */
    public final provider.ValueProvider<AlarmSink> sinkProvider;
    public final provider.ValueProvider<Executor> executorProvider;
    public final provider.ValueProvider<app.eventstore.SynchronizationGuard> guardProvider;
    public final provider.ValueProvider<app.eventstore.Clock> clockProvider;
    public final provider.ValueProvider<app.eventstore.Clock> uptimeClockProvider;
    public final provider.ValueProvider<app.eventstore.ClientHealthMetricsStore> metricsStoreProvider;

    public ServiceFactory(provider.ValueProvider<Context> contextProvider, provider.ValueProvider<app.wiring.BackendRegistry> backendProvider, provider.ValueProvider<app.eventstore.EventStore> dataStoreProvider, app.wiring.AlarmSinkFactory sinkProvider, provider.ValueProvider<Executor> executorProvider, provider.ValueProvider<app.eventstore.SynchronizationGuard> guardProvider, provider.ValueProvider<app.eventstore.ClientHealthMetricsStore> metricsStoreProvider) {
        this.contextProvider = contextProvider;
        this.backendProvider = backendProvider;
        this.dataStoreProvider = dataStoreProvider;
        this.sinkProvider = sinkProvider;
        this.executorProvider = executorProvider;
        this.guardProvider = guardProvider;
        // Neither clock can be injected, because both come from fixed holder instances. A caller
        // cannot swap in another clock through this constructor.
        this.clockProvider = EventClockFactory.InstanceHolder.INSTANCE;
        this.uptimeClockProvider = UptimeClockFactory.InstanceHolder.INSTANCE;
        this.metricsStoreProvider = metricsStoreProvider;
    }

    @Override
    public Object get() {
        // Each provider's get() runs on every call to this get(), in the same order as the
        // constructor arguments below.
        Context context = this.contextProvider.get();
        app.wiring.BackendRegistry backend = this.backendProvider.get();
        app.eventstore.EventStore dataStore = this.dataStoreProvider.get();
        AlarmSink sink = this.sinkProvider.get();
        Executor executor = this.executorProvider.get();
        app.eventstore.SynchronizationGuard guard = this.guardProvider.get();
        app.eventstore.Clock clock = this.clockProvider.get();
        app.eventstore.Clock uptimeClock = this.uptimeClockProvider.get();
        app.eventstore.ClientHealthMetricsStore metricsStore = this.metricsStoreProvider.get();

        // The argument order must match the DeviceTrackingService constructor. Both clocks share
        // the type Clock, so swapping them would still compile.
        return new DeviceTrackingService(context, backend, dataStore, sink, executor, guard, clock, uptimeClock, metricsStore);
    }
}
