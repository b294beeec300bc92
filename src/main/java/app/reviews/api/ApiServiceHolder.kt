package app.reviews.api

/**
 * The review server's client, made on the first review sent and kept for the process.
 */
object ApiServiceHolder {
    /**
     * Null until a client is built, so readers have to handle null.
     */
    var apiService: ApiService? = null
}
