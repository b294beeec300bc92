package app.review.config;

/**
 * Colours of the review form: its background, its text, and the accent of the stars and buttons.
 */
public final class StyleConfig {

    public final int backgroundColor;
    public final int textColor;
    public final int accentColor;

    /**
     * Stored as given with no check; to change a colour, build a new StyleConfig.
     */
    public StyleConfig(int backgroundColor, int textColor, int accentColor) {
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.accentColor = accentColor;
    }
}
