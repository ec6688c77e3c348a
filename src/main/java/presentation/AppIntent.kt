package presentation

import app.model2.ApiResult

/**
 * One-shot events of the closed search, unlike its state; the search screen shows each as a
 * snackbar.
 */
sealed class AppIntent {
    /**
     * Both events carry an ApiResult as their message, not a string.
     */
    data class Error(val message: ApiResult) : AppIntent()
    data class Info(val message: ApiResult) : AppIntent()
}
