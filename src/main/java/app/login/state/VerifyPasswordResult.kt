/*
 * Models password-verify outcomes: password success, BankID success, or a failure carrying its
 * ApiResult error.
 */
package app.login.state

import app.model2.ApiResult

sealed class VerifyPasswordResult {
    data object VerifyPasswordSuccess : VerifyPasswordResult()
    data class VerifyPasswordFailed(val error: ApiResult) : VerifyPasswordResult()
    data object VerifyBankIdSuccess : VerifyPasswordResult()
}
