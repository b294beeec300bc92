package push;

/**
 * A push as the screens see it: what it tells of, from whom, and whether it was shown already.
 */
public class PushNotification {

    /**
     * Null until set; it decides which of the two kinds of push this is.
     */
    public PushType type;
    /** The user the push is about; "-1" when it names no one in particular. */
    public String userId;
    public String name;
    public String text;
    public boolean shown;
}
