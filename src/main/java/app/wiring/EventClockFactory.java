package app.wiring;

import app.eventstore.Clock;

import factory.ValueFactory;

/**
 * Gives the wall clock (System.currentTimeMillis) that events are stamped with. One shared
 * instance: InstanceHolder.INSTANCE.
 */
public final class EventClockFactory implements ValueFactory<Clock> {

    public static final class InstanceHolder {
        public static final EventClockFactory INSTANCE = new EventClockFactory();
    }

    @Override
    public Clock get() {
        // Wall time may jump when the system clock is changed, so it can run backwards.
        return System::currentTimeMillis;
    }
}
