package priority;

/**
 * How urgently a transport context's events are to be sent. The event store keeps the ordinal in
 * its transport_contexts table, so the order of the constants must not change.
 */
public enum EventPriority {
    /**
     * Stored as ordinal 0; VERY_LOW is 1 and HIGHEST is 2.
     */
    DEFAULT,
    VERY_LOW,
    HIGHEST
}
