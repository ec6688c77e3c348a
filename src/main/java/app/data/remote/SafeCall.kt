package app.data.remote

import com.apollographql.apollo3.exception.ApolloException
import com.apollographql.apollo3.exception.ApolloHttpException
import java.util.concurrent.CancellationException

/**
 * Executes an Apollo operation safely, abstracting boilerplate exception handling.
 */
suspend fun <T> safeCall(block: suspend () -> T?): ApiResult<T?> {
    return try {
        ApiResult.Success(block())
    } catch (e: ApolloHttpException) {
        ApiResult.Failure.ApolloError(e.statusCode, null, body = e.message)
    } catch (e: ApolloException) {
        ApiResult.Failure.Exception(e)
    } catch (e: Exception) {
        // Coroutine cancellation is rethrown so the caller's scope still stops instead of
        // receiving a Failure.
        if (e is CancellationException) throw e
        ApiResult.Failure.Exception(e)
    }
}
