package metrics;

/**
 * How many events of one log source were dropped, and why. The event store keeps these counts
 * per (log source, reason) until the client metrics are reset.
 */
public final class LogEventDropped {

    /**
     * Why events were dropped. The number is what the event store keeps in its
     * log_event_dropped table.
     */
    public enum Reason {
        REASON_UNKNOWN(0),
        MESSAGE_TOO_OLD(1),
        CACHE_FULL(2),
        /**
         * The numbers are stored, so each reason's number must stay unchanged.
         */
        INVALID_PAYLOD(3);

        public final int number;

        Reason(int number) {
            this.number = number;
        }

        /** The reason with that number; REASON_UNKNOWN for a number no reason has. */
        public static Reason forNumber(int number) {
            // Unknown numbers fall back to REASON_UNKNOWN rather than throwing, so any stored
            // number reads back.
            for (Reason reason : values()) {
                if (reason.number == number) {
                    return reason;
                }
            }
            return REASON_UNKNOWN;
        }
    }

    public final long eventsDroppedCount;
    public final Reason reason;

    /**
     * reason must not be null, since hashCode calls reason.hashCode().
     */
    public LogEventDropped(long eventsDroppedCount, Reason reason) {
        this.eventsDroppedCount = eventsDroppedCount;
        this.reason = reason;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof LogEventDropped)) return false;
        LogEventDropped that = (LogEventDropped) o;
        return eventsDroppedCount == that.eventsDroppedCount && reason == that.reason;
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal objects hash alike.
        return Long.hashCode(eventsDroppedCount) * 31 + reason.hashCode();
    }

    @Override
    public String toString() {
        return "LogEventDropped{" + eventsDroppedCount + " " + reason + "}";
    }
}
