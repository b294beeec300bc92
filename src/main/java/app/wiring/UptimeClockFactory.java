package app.wiring;

import android.os.SystemClock;

import app.eventstore.Clock;

import factory.ValueFactory;

/**
 * Gives the uptime clock (milliseconds since boot, sleep included), which no change of the wall
 * clock moves. One shared instance: InstanceHolder.INSTANCE.
 */
public final class UptimeClockFactory implements ValueFactory<Clock> {

    public static final class InstanceHolder {
        public static final UptimeClockFactory INSTANCE = new UptimeClockFactory();
    }

    @Override
    public Clock get() {
        // elapsedRealtime keeps counting through deep sleep and resets on reboot, so its values do
        // not survive a restart.
        return SystemClock::elapsedRealtime;
    }
}
