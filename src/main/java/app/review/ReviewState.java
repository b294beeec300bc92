package app.review;

/**
 * What the review form shows: the review being sent, sent, or failed.
 */
public enum ReviewState {
    /**
     * The review is being sent, and no answer has come yet.
     */
    LOADING,
    SUCCESS,
    ERROR
}
