package transport;

import java.util.Arrays;

import priority.EventPriority;

/**
 * Where a batch of events goes: a backend by name, its optional extras and the priority. Two
 * contexts are equal when all three are.
 */
public final class TransportContext {
    private final String backendName;
    private final byte[] extras;
    private final EventPriority priority;

    public TransportContext(String backendName, byte[] extras, EventPriority priority) {
        if (backendName == null) {
            throw new NullPointerException("Null backendName");
        }
        if (priority == null) {
            throw new NullPointerException("Null priority");
        }
        this.backendName = backendName;
        // Copied so the caller's array can't change the context's equals or hash after
        // construction.
        this.extras = extras == null ? null : extras.clone();
        this.priority = priority;
    }

    public String getBackendName() {
        return backendName;
    }

    /** The extras, or null when the context has none. */
    public byte[] getExtras() {
        // A fresh copy each call; null stays null rather than becoming an empty array.
        return extras == null ? null : extras.clone();
    }

    public EventPriority getPriority() {
        return priority;
    }

    /** The same backend and extras at another priority. */
    public TransportContext withPriority(EventPriority priority) {
        // Passes its own array; the constructor copies it again.
        return new TransportContext(backendName, extras, priority);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof TransportContext)) return false;
        TransportContext that = (TransportContext) o;
        return backendName.equals(that.backendName)
                && Arrays.equals(extras, that.extras)
                && priority == that.priority;
    }

    @Override
    public int hashCode() {
        int h = backendName.hashCode();
        // Arrays.hashCode gives 0 for null extras.
        h = h * 31 + Arrays.hashCode(extras);
        return h * 31 + priority.hashCode();
    }

    @Override
    public String toString() {
        return "TransportContext(" + backendName + ", " + priority + ", "
                + (extras == null ? "no extras" : extras.length + " bytes of extras") + ")";
    }
}
