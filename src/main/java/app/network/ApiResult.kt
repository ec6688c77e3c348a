package app.network

/**
 * The outcome of one REST call: [Success] with the decoded body, or an [ApiError].
 */
sealed class ApiResult<out T> {
    data class Success<out T>(val value: T) : ApiResult<T>()

    /**
     * ApiError extends ApiResult<Nothing>, so one error value fits any ApiResult<T>.
     */
    sealed class ApiError : ApiResult<Nothing>() {
        /**
         * The server answered with a non-2xx [status]; [error] and [message] are read from the
         * error body when it has them.
         */
        data class HttpError(
            val status: Int,
            val error: String? = null,
            val message: String? = null
        ) : ApiError()

        /** The server could not be reached or the connection failed. */
        data object NetworkError : ApiError()

        /** The response body could not be decoded. */
        data object SerializationError : ApiError()

        /** Any other failure. */
        data class UnknownError(val exception: Throwable) : ApiError()

        /**
         * False for every error except HttpError, whatever the status asked for.
         */
        fun hasStatus(status: Int): Boolean = this is HttpError && this.status == status

        /**
         * True only for an HttpError whose status and error both match.
         */
        fun hasStatusAndError(status: Int, error: String): Boolean =
            this is HttpError && this.status == status && this.error == error
    }
}
