package app.reviews.api

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Marks every request to the review server as wanting JSON back.
 */
class ApiInterceptor : Interceptor {

    /**
     * header() replaces any Accept already set, rather than adding a second one.
     */
    override fun intercept(chain: Interceptor.Chain): Response =
        chain.proceed(
            chain.request().newBuilder()
                .header("Accept", "application/json")
                .build()
        )
}
