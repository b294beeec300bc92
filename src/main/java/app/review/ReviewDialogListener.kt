package app.review

import app.review.config.ReviewCancelCallback

/**
 * The review form's listener inside [ReviewDialogFragment]: a sent review or a cancel closes the
 * dialog; an error leaves it open, the form showing the error, so the user may send again. Each
 * outcome is passed on to the fragment's own listener.
 */
class ReviewDialogListener(private val fragment: ReviewDialogFragment) : ReviewCancelCallback {

    override fun onCancel() {
        // Dismissed first, so the outer listener runs with the dialog already closing.
        fragment.dismiss()
        fragment.reviewListener.onCancel()
    }

    override fun onReviewSent(rating: Int) {
        fragment.dismiss()
        fragment.reviewListener.onReviewSent(rating)
    }

    /**
     * There is no dismiss here: the form stays open for another try.
     */
    override fun onError(message: String?) {
        fragment.reviewListener.onError(message)
    }
}
