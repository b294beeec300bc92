package checks;

/**
 * Argument checks that fail fast with the given message.
 */
public final class Checks {

    private Checks() {
    }

    /**
     * Returns the reference so the check can sit inline, e.g. this.x = checkNotNull(x).
     */
    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException("null reference");
        }
        return reference;
    }

    /**
     * message is turned into text only on failure, so a null message gives "null".
     */
    public static <T> T checkNotNull(T reference, Object message) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return reference;
    }

    public static String checkNotEmpty(String text) {
        // Null and "" both fail; whitespace such as " " passes.
        if (text == null || text.isEmpty()) {
            throw new IllegalArgumentException("Given String is empty or null");
        }
        return text;
    }

    /**
     * message comes before the condition here.
     */
    public static void checkArgument(String message, boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }
}
