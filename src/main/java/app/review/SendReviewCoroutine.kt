/*
 * Sends a rating and a message for a ReviewView to the reviews API and reports the outcome back
 * through that view. send reads the view's appConfig and reuses the ApiService kept in
 * ApiServiceHolder, building and storing one if none exists. It wraps the request in safeApiCall,
 * so the result arrives as an ApiResult. Each handled outcome first updates the view's state, then
 * yields, then calls the view's reviewListener, which may be null.
 */
package app.review

import app.reviews.api.ApiInterceptor
import app.reviews.api.ApiLogger
import app.reviews.api.ApiResult
import app.reviews.api.ApiService
import app.reviews.api.ApiServiceHolder
import app.reviews.api.safeApiCall
import app.reviews.request.SendReviewRequest
import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import io.develotex.reviews_sdk.ui.ReviewView
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.yield
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit

class SendReviewCoroutine(
    private val reviewView: ReviewView,
    private val rating: Int,
    private val message: String
) {
    suspend fun send() {
        val appConfig = reviewView.appConfig
        // No request can be built without appConfig, so the listener only gets an error and the
        // view's state is left as it was.
        if (appConfig == null) {
            // Suspends once before the listener is told about the result
            yield()
            reviewView.reviewListener?.onError("AppConfig is not initialized")
            return
        }

        val response = safeApiCall {
            // The Retrofit service is built only when the holder is empty, and it is stored there
            // so later calls reuse it.
            val api = ApiServiceHolder.apiService ?: run {
                val loggingInterceptor = HttpLoggingInterceptor(ApiLogger()).apply {
                    level = HttpLoggingInterceptor.Level.BODY
                }
                // All three timeouts are 30 seconds. The logging interceptor is set to record full
                // request and response bodies.
                val client = OkHttpClient().newBuilder()
                    .connectTimeout(30L, TimeUnit.SECONDS)
                    .readTimeout(30L, TimeUnit.SECONDS)
                    .writeTimeout(30L, TimeUnit.SECONDS)
                    .addInterceptor(loggingInterceptor)
                    .addInterceptor(ApiInterceptor())
                    .build()
                val contentType = "application/json".toMediaType()
                // ignoreUnknownKeys lets responses carry fields that the response classes do not
                // declare.
                val json = Json { ignoreUnknownKeys = true }
                // The base URL comes from the review.url system property when it is set, otherwise
                // from the built-in default.
                val retrofit = Retrofit.Builder()
                    .baseUrl(System.getProperty("review.url") ?: "https://reviews.example/api/")
                    .addConverterFactory(json.asConverterFactory(contentType))
                    .client(client)
                    .build()
                retrofit.create(ApiService::class.java).also { ApiServiceHolder.apiService = it }
            }

            // Every request field comes from appConfig except message and rating, which are taken
            // from the constructor.
            api.sendReview(
                SendReviewRequest(
                    appConfig.userId,
                    message,
                    appConfig.appName,
                    rating,
                    appConfig.appVersion,
                    appConfig.deviceName,
                    appConfig.osVersion
                )
            )
        }

        // Any other ApiResult subtype falls to the empty else branch, so it changes no state and
        // calls no listener.
        when (response) {
            is ApiResult.Success -> {
                // A Success result can still report success = false, and that case is handled like
                // an error.
                if (response.data.success) {
                    reviewView.updateState(ReviewState.SUCCESS)
                    yield()
                    reviewView.reviewListener?.onReviewSent(rating)
                } else {
                    reviewView.updateState(ReviewState.ERROR)
                    yield()
                    reviewView.reviewListener?.onError("Error")
                }
            }

            is ApiResult.Error -> {
                reviewView.updateState(ReviewState.ERROR)
                yield()
                // A null error message is passed to the listener as an empty string.
                reviewView.reviewListener?.onError(response.message ?: "")
            }

            is ApiResult.NetworkError -> {
                reviewView.updateState(ReviewState.ERROR)
                yield()
                reviewView.reviewListener?.onError("Network error")
            }

            else -> {}
        }
    }
}
