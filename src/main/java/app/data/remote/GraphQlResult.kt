package app.data.remote

/**
 * Outcome of one GraphQL call: the data, or an HTTP error status, or any other exception.
 */
sealed class GraphQlResult<out T> {
    data class Success<out T>(val data: T) : GraphQlResult<T>()

    /**
     * Typed with Nothing, so either error fits any GraphQlResult<T>.
     */
    sealed class Error : GraphQlResult<Nothing>() {
        /**
         * The server answered with a non-success HTTP status; body is the error text.
         */
        data class ApolloError(val statusCode: Int, val error: String?, val body: String?) : Error()

        /**
         * Named Exception, so inside this class kotlin.Exception must be written in full.
         */
        data class Exception(val exception: Throwable) : Error()
    }
}
