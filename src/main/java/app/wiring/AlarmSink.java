/*
 * Interface for a sink that takes a transport context and an attempt count, with an extra variant
 * that carries a force flag.
 */
package app.wiring;

import transport.TransportContext;

public interface AlarmSink {

    void enqueue(TransportContext context, int attempt);

    void enqueueForced(TransportContext context, int attempt, boolean force);
}
