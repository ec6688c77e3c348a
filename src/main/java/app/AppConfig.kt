package app

/**
 * Per-process settings for one market. apiBaseUrl is the storefront root (with its market
 * segment and a trailing slash) that REST paths, redirect links and share links are resolved
 * against, and GraphQL is served at its "graphql" path; graphqlBaseUrl is the root of the live
 * notifier (socket.io) connection. currency is the ISO code shown after formatted prices.
 */
data class AppConfig(
    val clientId: String,
    val clientSecret: String,
    val apiBaseUrl: String,
    val graphqlBaseUrl: String,
    val market: String,
    val currency: String,
    val supportContact: String = "",
) {
    /**
     * The storefront root, read as baseUrl by the URL builders; it ends with a slash, so paths
     * are appended directly, e.g. "${baseUrl}redirect-user".
     */
    val baseUrl: String
        get() = apiBaseUrl

    /**
     * The currency code appended to formatted prices, e.g. "SEK".
     */
    val currencyCode: String
        get() = currency

    /**
     * The token endpoint used with clientId and clientSecret.
     */
    fun tokenUrl(): String = "${apiBaseUrl}token"
}
