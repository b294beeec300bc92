package app.reviews.api

import app.reviews.request.SendReviewRequest
import app.reviews.response.SendReviewResponse
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The review server's REST interface, relative to its base URL.
 */
interface ApiService {

    /**
     * Throws HttpException on a non-2xx status; safeApiCall sorts that out.
     */
    @POST("reviews")
    suspend fun sendReview(@Body request: SendReviewRequest): SendReviewResponse
}
