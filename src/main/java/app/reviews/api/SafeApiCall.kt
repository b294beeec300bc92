package app.reviews.api

import java.io.IOException
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import retrofit2.HttpException

/**
 * Runs one call to the review server and sorts its outcome: the data; an HTTP error, with the
 * message of the server's JSON error body, else the HTTP status text; any other failure as an
 * error with its message; no connection as [ApiResult.NetworkError]. A cancelled call stays
 * cancelled.
 */
suspend fun <T> safeApiCall(call: suspend () -> T): ApiResult<T> =
    try {
        ApiResult.Success(call())
    } catch (e: CancellationException) {
        // Rethrown first: the Exception catch below would otherwise turn a cancellation into an
        // error.
        throw e
    } catch (e: HttpException) {
        ApiResult.Error(errorMessage(e))
    } catch (e: IOException) {
        // Any I/O failure, such as no connection or a timeout, counts as NetworkError.
        ApiResult.NetworkError
    } catch (e: Exception) {
        ApiResult.Error(e.message)
    }

private fun errorMessage(e: HttpException): String? {
    val body = try {
        e.response()?.errorBody()?.string()
    } catch (io: IOException) {
        null
    }
    val message = body?.let {
        try {
            Json.parseToJsonElement(it).jsonObject["message"]?.jsonPrimitive?.contentOrNull
        } catch (ex: Exception) {
            null
        }
    }
    // Status text is the fallback when the body is unreadable, not JSON, or lacks a string
    // message.
    return message ?: e.message()
}
