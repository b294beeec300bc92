package app.wiring;

import n4.s_2;

public interface AlarmSink {

    /**
     * Callers in this package pass attempt 1.
     */
    void enqueue(s_2 context, int attempt);

    /**
     * This is the same as enqueue, plus an explicit force flag.
     */
    void enqueueForced(s_2 context, int attempt, boolean force);
}
