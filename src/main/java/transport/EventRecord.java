package transport;

import java.util.Arrays;
import java.util.Map;

/**
 * One event as the event store keeps it: the transport it was logged on, its payload (bytes and
 * their encoding), when it happened on the wall and uptime clocks, an optional code and its
 * metadata. toBuilder gives a builder holding the same values, to derive a changed copy.
 */
public abstract class EventRecord {

    /**
     * Must not be null: equals, hashCode and toString call it directly.
     */
    public abstract String getTransportName();

    /** The event's code, or null when it has none. */
    public abstract Integer getCode();

    /** How the payload is encoded (for example "proto"), or null when not told. */
    public abstract String getPayloadEncoding();

    /**
     * Must not be null: equals compares it by content and toString reads its length.
     */
    public abstract byte[] getPayload();

    public abstract long getEventMillis();

    public abstract long getUptimeMillis();

    /** Name to value; never null. */
    public abstract Map<String, String> getMetadata();

    public static EventRecordImpl.Builder builder() {
        return new EventRecordImpl.Builder();
    }

    /**
     * Copies every field into a fresh builder; metadata is added in the map's iteration order.
     */
    public final EventRecordImpl.Builder toBuilder() {
        EventRecordImpl.Builder builder = new EventRecordImpl.Builder()
                .setTransportName(getTransportName())
                .setCode(getCode())
                .setPayload(getPayloadEncoding(), getPayload())
                .setEventMillis(getEventMillis())
                .setUptimeMillis(getUptimeMillis());
        for (Map.Entry<String, String> entry : getMetadata().entrySet()) {
            builder.addMetadata(entry.getKey(), entry.getValue());
        }
        return builder;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof EventRecord)) return false;
        EventRecord that = (EventRecord) o;
        // Code and encoding may be null, so they are compared null-safely; the payload is compared
        // by content, not identity.
        return getTransportName().equals(that.getTransportName())
                && (getCode() == null ? that.getCode() == null : getCode().equals(that.getCode()))
                && (getPayloadEncoding() == null ? that.getPayloadEncoding() == null
                        : getPayloadEncoding().equals(that.getPayloadEncoding()))
                && Arrays.equals(getPayload(), that.getPayload())
                && getEventMillis() == that.getEventMillis()
                && getUptimeMillis() == that.getUptimeMillis()
                && getMetadata().equals(that.getMetadata());
    }

    @Override
    public final int hashCode() {
        // Mixes the fields in the same order as equals, so equal records hash alike; a null code
        // or encoding counts as 0.
        int h = getTransportName().hashCode();
        h = h * 31 + (getCode() == null ? 0 : getCode().hashCode());
        h = h * 31 + (getPayloadEncoding() == null ? 0 : getPayloadEncoding().hashCode());
        h = h * 31 + Arrays.hashCode(getPayload());
        h = h * 31 + Long.hashCode(getEventMillis());
        h = h * 31 + Long.hashCode(getUptimeMillis());
        return h * 31 + getMetadata().hashCode();
    }

    @Override
    public final String toString() {
        // Prints only the payload's size, not its bytes, so logs stay short.
        return "EventRecord{transportName=" + getTransportName() + ", code=" + getCode()
                + ", payloadEncoding=" + getPayloadEncoding() + ", payload=" + getPayload().length
                + " bytes, eventMillis=" + getEventMillis() + ", uptimeMillis=" + getUptimeMillis()
                + ", metadata=" + getMetadata() + "}";
    }
}
