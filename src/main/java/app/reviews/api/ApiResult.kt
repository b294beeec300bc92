package app.reviews.api

/**
 * How a call to the review server ended: its data, an error the server gave (with its message, if
 * any), or no answer at all.
 */
sealed class ApiResult<out T> {

    data class Success<out T>(val data: T) : ApiResult<T>()

    data class Error(val message: String?) : ApiResult<Nothing>()

    /**
     * An object, as it holds no data; one instance serves every call.
     */
    object NetworkError : ApiResult<Nothing>()
}
