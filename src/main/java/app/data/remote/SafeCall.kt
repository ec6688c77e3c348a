package app.data.remote

import com.apollographql.apollo3.exception.ApolloException
import com.apollographql.apollo3.exception.ApolloHttpException
import java.util.concurrent.CancellationException

/**
 * Executes an Apollo operation safely, abstracting boilerplate exception handling.
 */
suspend fun <T> safeCall(block: suspend () -> T?): GraphQlResult<T?> {
    return try {
        GraphQlResult.Success(block())
    } catch (e: ApolloHttpException) {
        GraphQlResult.Error.ApolloError(e.statusCode, null, body = e.message)
    } catch (e: ApolloException) {
        GraphQlResult.Error.Exception(e)
    } catch (e: Exception) {
        // Coroutine cancellation is rethrown so the caller's scope still stops instead of
        // receiving an Error.
        if (e is CancellationException) throw e
        GraphQlResult.Error.Exception(e)
    }
}
