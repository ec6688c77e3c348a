package app.gateway

import app.network.ApiResult
import app.network.ApiService
import app.network.extractToken
import app.network.toErrorModel
import app.outcome.Result
import app.outcome.failure
import app.outcome.success

class RestGateway(
    private val rest: ApiService,
) {
    /**
     * Any API error other than a 409 "already_accepted" conflict is returned as a failure carrying
     * its error model.
     */
    suspend fun acceptRequest(): Result<Unit> = when (val result = rest.acceptTerms()) {
        is ApiResult.Success -> success(Unit)
        is ApiResult.ApiError -> {
            when {
                // A conflict reporting that the request was already accepted counts as success
                result.hasStatusAndError(409, "already_accepted") -> success(Unit)
                else -> failure(result.toErrorModel())
            }
        }
    }

    /**
     * On success the body is not returned as is; only what extractToken pulls from it reaches the
     * caller.
     */
    suspend fun loadResource(): Result<String> = when (val result = rest.getSsoToken()) {
        is ApiResult.Success -> success(result.value.extractToken())
        is ApiResult.ApiError -> {
            failure(
                result.toErrorModel()
            )
        }
    }
}
