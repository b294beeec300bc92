package app.wiring;

import n4.s_2;

public final class DelayedScheduleTask implements v4.b_2.a_2 {

    public final DeviceTrackingService service;
    public final s_2 context;
    public final long delay;

    public DelayedScheduleTask(DeviceTrackingService service, s_2 context, long delay) {
        this.service = service;
        this.context = context;
        this.delay = delay;
    }

    @Override
    public Object b() {

        DeviceTrackingService deviceTrackingService = this.service;
        long delay = this.delay;
        // The delay is added to the clock reading taken when b() runs, not when the task was
        // built. For example, a reading of 1000 with delay 500 stores 1500.
        deviceTrackingService.dataStore.A(deviceTrackingService.clock.a() + delay, this.context);
        return null;
    }
}
