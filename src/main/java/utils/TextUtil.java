package utils;

/**
 * Small text checks.
 */
public final class TextUtil {

    private TextUtil() {
    }

    /** True when the text has at least one character; null counts as empty. */
    public static boolean isNotEmpty(String text) {
        // Whitespace counts as text: " " is not empty.
        return text != null && !text.isEmpty();
    }
}
