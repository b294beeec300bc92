package users;

/**
 * Where another user stands with the signed-in user. The order matters: the contacts rows pick
 * their action by ordinal (0 and 2 offer to add, 1 to cancel, 3 shows the last update).
 */
public enum FriendshipStatus {
    /**
     * Ordinals: NOT_FRIEND 0, OUTGOING_REQUEST 1, INCOMING_REQUEST 2, FRIEND 3.
     */
    NOT_FRIEND,
    OUTGOING_REQUEST,
    INCOMING_REQUEST,
    FRIEND
}
