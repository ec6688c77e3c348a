package app.network

/**
 * A request failed because the network could not be used.
 */
class NetworkException(message: String? = null, cause: Throwable? = null) : Exception(message, cause)
