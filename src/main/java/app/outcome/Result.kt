package app.outcome

/**
 * The outcome of an operation: a [Success] holding the value, or a [Failure] holding the error.
 * The error is untyped because callers fail with different error types (an ApiResult from the
 * network, a BidError from bid validation), while every signature names only the value type.
 */
sealed class Result<out T> {
    data class Success<out T>(val value: T) : Result<T>()

    /**
     * Failure is a Result<Nothing>, so through covariance it fits any Result<T>.
     */
    data class Failure(val error: Any) : Result<Nothing>()
}

fun <T> success(value: T): Result<T> = Result.Success(value)

fun failure(error: Any): Result<Nothing> = Result.Failure(error)
