/*
 * One-shot submit outcomes, where a failure carries its ApiResult error.
 */
package feedback

import app.model2.ApiResult

sealed class SubmitResult {
    data class SubmitFailed(val error: ApiResult): SubmitResult()
    data object SubmitSuccess : SubmitResult()
}
