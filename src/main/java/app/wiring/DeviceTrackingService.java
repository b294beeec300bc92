package app.wiring;

import android.content.Context;

import app.eventstore.ClientHealthMetricsStore;
import app.eventstore.Clock;
import app.eventstore.EventStore;
import app.eventstore.SynchronizationGuard;

import java.util.concurrent.Executor;

/**
 * The event uploader's parts, as ServiceFactory puts them together: the event store and its
 * metrics, the scheduler uploads are queued on, the executor and guard they run under, and the
 * wall (clock) and uptime clocks. The scheduling steps (DelayedScheduleTask, ConsumerDispatcher)
 * work on these.
 */
public final class DeviceTrackingService {
    /**
     * Public final fields, set once here and read directly by the scheduling steps.
     */
    public final Context context;
    public final BackendRegistry backendRegistry;
    public final EventStore dataStore;
    public final AlarmSink sink;
    public final Executor executor;
    public final SynchronizationGuard guard;
    /**
     * clock and uptimeClock share a type, so only argument order keeps them apart.
     */
    public final Clock clock;
    public final Clock uptimeClock;
    public final ClientHealthMetricsStore metricsStore;

    /**
     * Stored as given with no null checks; a missing part fails only where it is used.
     */
    public DeviceTrackingService(Context context, BackendRegistry backendRegistry, EventStore dataStore,
                                 AlarmSink sink, Executor executor, SynchronizationGuard guard,
                                 Clock clock, Clock uptimeClock, ClientHealthMetricsStore metricsStore) {
        this.context = context;
        this.backendRegistry = backendRegistry;
        this.dataStore = dataStore;
        this.sink = sink;
        this.executor = executor;
        this.guard = guard;
        this.clock = clock;
        this.uptimeClock = uptimeClock;
        this.metricsStore = metricsStore;
    }
}
