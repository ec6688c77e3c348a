package app.network

import io.ktor.client.plugins.ResponseException
import io.ktor.client.statement.bodyAsText
import io.ktor.serialization.ContentConvertException
import kotlinx.coroutines.CancellationException
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import java.io.IOException

/**
 * Runs REST calls and turns their outcome into an [ApiResult].
 *
 * The rest client refreshes the session token before each request it sends, and with
 * expectSuccess set it throws on any non-2xx response; this helper catches what the call throws.
 */
object RequestHelper {

    /**
     * ignoreUnknownKeys lets error bodies carry extra fields, and isLenient accepts loosely
     * formatted JSON.
     */
    private val json = Json { ignoreUnknownKeys = true; isLenient = true }

    /**
     * The fields of an error body; either may be absent.
     */
    @Serializable
    private data class ErrorBody(
        val error: String? = null,
        val message: String? = null
    )

    suspend fun <T> runWithTokenRefresh(block: suspend () -> T): ApiResult<T> =
        try {
            /**
             * block() runs inside the try, so anything it throws is mapped by the catch clauses
             * below.
             */
            ApiResult.Success(block())
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the caller's scope still stops.
            throw e
        } catch (e: ResponseException) {
            val body = try {
                json.decodeFromString<ErrorBody>(e.response.bodyAsText())
            } catch (_: Exception) {
                // A body that is not a JSON error object leaves error and message null.
                ErrorBody()
            }
            // ResponseException is caught ahead of the general Exception clause, so a non-2xx
            // answer keeps its status.
            ApiResult.ApiError.HttpError(e.response.status.value, body.error, body.message)
        } catch (e: SerializationException) {
            ApiResult.ApiError.SerializationError
        } catch (e: ContentConvertException) {
            ApiResult.ApiError.SerializationError
        } catch (e: IOException) {
            // Connect and read failures arrive as IOException and are reported as a network error.
            ApiResult.ApiError.NetworkError
        } catch (e: NetworkException) {
            ApiResult.ApiError.NetworkError
        } catch (e: Exception) {
            ApiResult.ApiError.UnknownError(e)
        }
}
