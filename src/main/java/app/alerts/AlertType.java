package app.alerts;

import java.util.HashMap;
import java.util.Map;

/**
 * The kinds of announcement, by the id the backend sends as the alert's type. RatingDialog picks
 * its buttons by the position (ordinal) of the type here.
 */
public enum AlertType {
    /** Asks for a rating: "rate it" opens the link. */
    RATE(1),
    /** Asks for a rating with smiles: a high one opens the link, a low one a mail to support. */
    RATE_WITH_SMILES(2),
    /** News that must be acknowledged. */
    NEWS(3),
    /** A notice that must be acknowledged. */
    NOTICE(4),
    /** Must be confirmed; confirming opens the link. */
    LINK(5);

    /**
     * Looks a type up by the backend's id; an id not listed gives null.
     */
    public static final Map<Integer, AlertType> byId = new HashMap<>();

    static {
        for (AlertType type : values()) {
            byId.put(type.id, type);
        }
    }

    /**
     * The backend's id, not the ordinal. RatingDialog goes by the ordinal, so reordering the
     * constants changes its buttons even when the ids stay the same.
     */
    public final int id;

    AlertType(int id) {
        this.id = id;
    }
}
