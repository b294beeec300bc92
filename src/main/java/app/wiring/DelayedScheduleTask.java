package app.wiring;

import app.eventstore.SynchronizationGuard;

import transport.TransportContext;

public final class DelayedScheduleTask implements SynchronizationGuard.CriticalSection {

    public final DeviceTrackingService service;
    public final TransportContext context;
    public final long delay;

    public DelayedScheduleTask(DeviceTrackingService service, TransportContext context, long delay) {
        this.service = service;
        this.context = context;
        this.delay = delay;
    }

    @Override
    public Object execute() {
        // The delay is added to the clock reading taken when execute() runs, not when the task was
        // built. For example, a reading of 1000 with delay 500 stores 1500.
        service.dataStore.recordNextCallTime(service.clock.getTime() + delay, context);
        return null;
    }
}
