package app.reviews.response

import kotlinx.serialization.Serializable

/**
 * The review server's answer: whether it took the review, and why not when it did not.
 */
@Serializable
data class SendReviewResponse(
    val success: Boolean,
    val message: String? = null
)
