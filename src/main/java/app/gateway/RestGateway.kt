package app.gateway

import app.network.ApiResult
import app.network.ApiService
import network.extractCode
import network.toErrorModel
import result.Result
import result.failure
import result.success

class RestGateway(
    private val rest: ApiService,
) {
    /**
     * Any API error other than a 409 "already_accepted" conflict is returned as a failure carrying
     * its error model.
     */
    suspend fun acceptRequest(): Result<Unit> = when (val result = rest.acceptRequest()) {
        is ApiResult.Success -> success(Unit)
        is ApiResult.ApiError -> {
            when {
                // A conflict reporting that the request was already accepted counts as success
                result.hasStatusAndError(409, "already_accepted") -> success(Unit)
                else -> failure(toErrorModel(result))
            }
        }
    }

    /**
     * On success the body is not returned as is; only what extractCode pulls from it reaches the
     * caller.
     */
    suspend fun loadResource(): Result<String> = when (val result = rest.loadResource()) {
        is ApiResult.Success -> success(extractCode(result.value))
        is ApiResult.ApiError -> {
            failure(
                toErrorModel(result)
            )
        }
    }
}
