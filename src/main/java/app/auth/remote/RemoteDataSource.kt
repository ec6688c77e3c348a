/*
 * Turns a LoginRequest into a URL-encoded form and posts it to the token endpoint from AppConfig,
 * then reads the response as a TokenDto. Each grant sends the grant type and the client
 * credentials, plus the fields of its own kind. The whole request runs inside
 * RequestHelper.runWithTokenRefresh, and its outcome is returned as an ApiResult.
 */
package app.auth.remote

import app.AppConfig
import app.auth.LoginRequest
import app.auth.dto.TokenDto
import app.network.ApiResult
import app.network.RequestHelper
import app.network.multipart.FormSender
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.http.Parameters

/**
 * Asks the token endpoint for tokens. [client] is the token client, which does not go through the
 * session refresh.
 */
class RemoteDataSource(
    private val client: HttpClient,
    private val config: AppConfig
) {
    /**
     * Posts the grant as a URL-encoded form with the app's client credentials.
     */
    suspend fun login(request: LoginRequest): ApiResult<TokenDto> =
        RequestHelper.runWithTokenRefresh {
            // Every grant starts with the same three fields; the when then adds only the fields of
            // the request's own subtype.
            val formData = Parameters.build {
                append("grant_type", request.grantType)
                append("client_id", config.clientId)
                append("client_secret", config.clientSecret)
                when (request) {
                    is LoginRequest.RefreshToken -> append("refresh_token", request.refreshToken)
                    is LoginRequest.UsernamePassword -> {
                        append("username", request.username)
                        append("password", request.password)
                    }
                    is LoginRequest.MultiAccount -> {
                        // The account id is sent as decimal text, together with the current access
                        // token.
                        append("account_id", request.accountId.toString())
                        append("access_token", request.accessToken)
                    }
                    is LoginRequest.PasswordVerify -> {
                        append("access_token", request.accessToken)
                        append("password", request.password)
                    }
                }
            }
            // The response body is deserialized into TokenDto.
            FormSender.execute(client, config.tokenUrl(), formData).body()
        }
}
