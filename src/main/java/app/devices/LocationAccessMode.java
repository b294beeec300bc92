package app.devices;

import java.util.HashMap;
import java.util.Map;

/**
 * How far a user's phone lets the app read its location, by the id the backend sends.
 */
public enum LocationAccessMode {
    NO_ACCESS(0),
    WHILE_USING_APP(1),
    ALWAYS(2);

    /**
     * Looks a mode up by the backend's id; an id not listed gives null.
     */
    public static final Map<Integer, LocationAccessMode> byId = new HashMap<>();

    static {
        for (LocationAccessMode mode : values()) {
            byId.put(mode.id, mode);
        }
    }

    public final int id;

    LocationAccessMode(int id) {
        this.id = id;
    }
}
