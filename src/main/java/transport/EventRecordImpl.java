package transport;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The event record the store builds: immutable, made through its Builder.
 */
public final class EventRecordImpl extends EventRecord {
    private final String transportName;
    private final Integer code;
    private final String payloadEncoding;
    private final byte[] payload;
    private final long eventMillis;
    private final long uptimeMillis;
    private final Map<String, String> metadata;

    private EventRecordImpl(Builder builder) {
        this.transportName = builder.transportName;
        this.code = builder.code;
        this.payloadEncoding = builder.payloadEncoding;
        // Cloned so later changes to the caller's array don't reach the record; build has already
        // made sure it is not null.
        this.payload = builder.payload.clone();
        this.eventMillis = builder.eventMillis;
        this.uptimeMillis = builder.uptimeMillis;
        // Copied and wrapped: the record keeps insertion order and rejects changes, even if the
        // builder is used again.
        this.metadata = Collections.unmodifiableMap(new LinkedHashMap<>(builder.metadata));
    }

    @Override
    public String getTransportName() {
        return transportName;
    }

    @Override
    public Integer getCode() {
        return code;
    }

    @Override
    public String getPayloadEncoding() {
        return payloadEncoding;
    }

    @Override
    public byte[] getPayload() {
        // A copy on each call keeps the stored bytes unchanged; equals and hashCode each pay one
        // clone.
        return payload.clone();
    }

    @Override
    public long getEventMillis() {
        return eventMillis;
    }

    @Override
    public long getUptimeMillis() {
        return uptimeMillis;
    }

    @Override
    public Map<String, String> getMetadata() {
        return metadata;
    }

    /**
     * Collects the values; build fails when the transport name or the payload is missing. A
     * metadata name added twice keeps the last value.
     */
    public static final class Builder {
        private String transportName;
        private Integer code;
        private String payloadEncoding;
        private byte[] payload;
        private long eventMillis;
        private long uptimeMillis;
        private final Map<String, String> metadata = new LinkedHashMap<>();

        public Builder setTransportName(String transportName) {
            this.transportName = transportName;
            return this;
        }

        public Builder setCode(Integer code) {
            this.code = code;
            return this;
        }

        /**
         * Encoding and payload are set together; a null encoding is allowed.
         */
        public Builder setPayload(String encoding, byte[] payload) {
            this.payloadEncoding = encoding;
            // Held without a copy until build, which clones it.
            this.payload = payload;
            return this;
        }

        public Builder setEventMillis(long eventMillis) {
            this.eventMillis = eventMillis;
            return this;
        }

        public Builder setUptimeMillis(long uptimeMillis) {
            this.uptimeMillis = uptimeMillis;
            return this;
        }

        public Builder addMetadata(String name, String value) {
            // A repeated name replaces the value but keeps the position it was first added at.
            metadata.put(name, value);
            return this;
        }

        /**
         * Only transport name and payload are checked; code and encoding may stay null and both
         * times default to 0.
         */
        public EventRecord build() {
            if (transportName == null) {
                throw new IllegalStateException("Missing transportName");
            }
            if (payload == null) {
                throw new IllegalStateException("Missing payload");
            }
            return new EventRecordImpl(this);
        }
    }
}
