package repository

import app.network.ApiResult
import app.network.ApiService
import app.network.toErrorModel
import app.outcome.Result
import app.outcome.failure
import app.outcome.success

/**
 * Sends the user's rating of the app and an optional comment; a missing comment is sent empty.
 */
class FeedbackRepository(
    private val rest: ApiService
) {
    /**
     * A null comment is sent as an empty string, and every API error becomes a failure through
     * toErrorModel.
     */
    suspend fun submit(rating: Int, comment: String?): Result<Unit> =
        when (val result = rest.sendFeedback(rating, comment.orEmpty())) {
            is ApiResult.Success -> success(Unit)
            is ApiResult.ApiError -> failure(result.toErrorModel())
        }
}
