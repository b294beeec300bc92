package push;

/**
 * What a push tells of: a new message, or a friend's location that was updated.
 */
public enum PushType {
    /**
     * Besides null, these are the only values a PushNotification's type can take.
     */
    NEW_MESSAGE,
    LOCATION_UPDATED
}
