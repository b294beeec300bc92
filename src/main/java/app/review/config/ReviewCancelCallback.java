package app.review.config;

/**
 * Told how the review form ended: cancelled, the review sent with its rating, or an error with its
 * message.
 */
public interface ReviewCancelCallback {

    void onCancel();

    void onReviewSent(int rating);

    /**
     * May be called with a null message; the form stays open.
     */
    void onError(String message);
}
