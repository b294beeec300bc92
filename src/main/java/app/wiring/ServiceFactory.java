package app.wiring;

import android.content.Context;

import java.util.concurrent.Executor;

/**
 * Each get() builds a new DeviceTrackingService, pulling every dependency from its provider at
 * that moment; nothing here caches the result.
 */
public final class ServiceFactory implements p4.b_2 {

    public final we.a_2<Context> contextProvider;
    public final we.a_2<o4.e_2> backendProvider;
    public final we.a_2<u4.d_2> dataStoreProvider;
    public final we.a_2<AlarmSink> sinkProvider;
    public final we.a_2<Executor> executorProvider;
    public final we.a_2<v4.b_2> registryProvider;
    public final we.a_2<w4.a_2> clockProvider;
    public final we.a_2<w4.a_2> secondaryClockProvider;
    public final we.a_2<u4.c_2> metricsStoreProvider;

    public ServiceFactory(we.a_2<Context> contextProvider, we.a_2<o4.e_2> backendProvider, we.a_2<u4.d_2> dataStoreProvider, s4.e_2 sinkProvider, we.a_2<Executor> executorProvider, we.a_2<v4.b_2> registryProvider, we.a_2<u4.c_2> metricsStoreProvider) {
        // Both clocks come from these fixed defaults rather than from the caller, so a different
        // clock cannot be injected through this constructor.
        w4.b_2 defaultClock = w4.b_2.a_2.a;
        w4.c_2 defaultSecondaryClock = w4.c_2.a_2.a;
        this.contextProvider = contextProvider;
        this.backendProvider = backendProvider;
        this.dataStoreProvider = dataStoreProvider;
        this.sinkProvider = sinkProvider;
        this.executorProvider = executorProvider;
        this.registryProvider = registryProvider;
        this.clockProvider = defaultClock;
        this.secondaryClockProvider = defaultSecondaryClock;
        this.metricsStoreProvider = metricsStoreProvider;
    }

    @Override
    public Object get() {
        Context context = this.contextProvider.get();
        o4.e_2 backend = this.backendProvider.get();
        u4.d_2 dataStore = this.dataStoreProvider.get();
        AlarmSink sink = this.sinkProvider.get();
        Executor executor = this.executorProvider.get();
        v4.b_2 registry = this.registryProvider.get();
        w4.a_2 clock = this.clockProvider.get();
        w4.a_2 secondaryClock = this.secondaryClockProvider.get();
        u4.c_2 metricsStore = this.metricsStoreProvider.get();

        // The argument order must match the DeviceTrackingService constructor. Both clocks share
        // the type w4.a_2, so swapping them would still compile.
        return new DeviceTrackingService(context, backend, dataStore, sink, executor, registry, clock, secondaryClock, metricsStore);
    }
}
