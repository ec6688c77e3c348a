package app.network.multipart

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.client.HttpClient
import io.ktor.util.InternalAPI

/**
 * Helper for submitting form parameters.
 *
 * When [asQuery] is true the parameters are appended to the URL query of a GET request,
 * otherwise they are sent URL-encoded in the body of a POST request.
 */
object FormSender {
    /**
     * Assigning body directly is marked InternalAPI, hence the opt-in.
     */
    @OptIn(InternalAPI::class)
    suspend fun execute(
        client: HttpClient,
        urlString: String,
        formData: Parameters = Parameters.Empty,
        asQuery: Boolean = false,
        configure: HttpRequestBuilder.() -> Unit = {}
    ): HttpResponse {
        // A fresh builder for each call, so no method, URL or body carries over between requests.
        val builder = HttpRequestBuilder().apply {
            if (asQuery) {
                method = HttpMethod.Get
                // With asQuery true, the form fields go into the GET query string and no body is
                // sent.
                url.parameters.appendAll(formData)
            } else {
                // URL-encoded body.
                method = HttpMethod.Post
                body = FormDataBody(formData)
                // Body and type are cleared here so that nothing re-serializes the ready-made form
                // body.
                bodyType = null
            }
            // Set the request URL.
            url(urlString)

            // Runs after url(), so the caller can override the method, URL or body set above.
            configure()
        }
        // execute() runs the request and returns the response.
        return HttpStatement(builder, client).execute()
    }
}
