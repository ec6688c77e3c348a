/*
 * Lists the outcomes an API call can have; only Response carries data, a status with optional
 * error and message.
 */
package app.model2

sealed class ApiResult {
    data object Connection : ApiResult()
    data class Response(val status: Int, val error: String? = null, val message: String? = null) :
        ApiResult()

    data object MustVerify : ApiResult()
    data object Serialization : ApiResult()
    data object Other : ApiResult()

    /**
     * False for any variant other than a Response whose status and error both match.
     */
    internal fun isResponseError(status: Int, error: String): Boolean {
        return this is Response && this.status == status && this.error == error
    }
}
