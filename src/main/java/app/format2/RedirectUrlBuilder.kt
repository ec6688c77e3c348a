/*
 * Builds redirect-user links on the configured base URL. Each link puts the account value from the
 * auth repository in the sso parameter, plus either a financing product id or a page name read
 * from config. If the account fetch fails, both builders return a failure carrying the auth error
 * unchanged. Otherwise they return a success with the link.
 */
package app.format2

import app.AppConfig
import app.auction.repository.ConfigRepository
import app.auth.AuthRepository
import app.outcome.Result
import app.outcome.failure
import app.outcome.success
import app.util.encode2
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

class RedirectUrlBuilder(
    private val configRepository: ConfigRepository,
    private val authRepository: AuthRepository,
    private val appConfig: AppConfig
) {
    suspend fun buildFinancingRedirectUrl(financingProductId: Int): Result<String> = coroutineScope {
            val result = authRepository.fetchAccount()
            when (result) {
                is Result.Success -> {
                    val sso = result.value
                    // The financing product id is inserted as a plain integer and is not passed
                    // through encode2.
                    success(
                        "${appConfig.baseUrl}redirect-user?sso=$sso&financingProductId=$financingProductId"
                    )
                }

                is Result.Failure -> failure(result.error)
            }
        }

    suspend fun buildPageRedirectUrl(configKey: ConfigRepository.ConfigKey): Result<String> = coroutineScope {
            // Page name and account are fetched in parallel
            val pageNameDeferred = async { configRepository.get(configKey) }
            val accountResultDeferred = async { authRepository.fetchAccount() }
            val pageName = pageNameDeferred.await()
            // Both results are awaited before the account result is checked, so the config lookup
            // runs even when the account fetch fails.
            val accountResult = accountResultDeferred.await()
            when (accountResult) {
                is Result.Success -> {
                    // A null page name is replaced with an empty string before encode2, so the
                    // link is still built.
                    val pageNameCopy = encode2(pageName.orEmpty())
                    val sso = accountResult.value
                    success(
                        "${appConfig.baseUrl}redirect-user?sso=$sso&page=$pageNameCopy"
                    )
                }

                is Result.Failure -> failure(accountResult.error)
            }
        }
}
