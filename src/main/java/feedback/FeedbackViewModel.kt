/*
 * Handles feedback intents. Every intent is sent to analytics first. A rating outside 1 to 5 emits
 * a failure without touching the repository. A valid rating raises a loading flag, submits, emits
 * success or failure, then clears the flag. Loading goes out through state and the one-shot
 * results through events.
 */
package feedback

import app.analytics.Analytics
import app.analytics.trackIntent
import app.model2.ApiResult
import app.base.BaseViewModel
import androidx.lifecycle.viewModelScope
import co.touchlab.kermit.Logger
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import repository.FeedbackRepository
import app.outcome.Result

class FeedbackViewModel(
    private val feedbackRepository: FeedbackRepository,
    private val analytics: Analytics,
) : BaseViewModel<FeedbackViewState, FeedbackIntent, SubmitResult>() {

    private val _state = MutableStateFlow(FeedbackViewState())
    override val state: StateFlow<FeedbackViewState> = _state

    /**
     * With no replay and no buffer, a result emitted while nothing collects is lost, and emit
     * waits for any current collectors.
     */
    private val _effects = MutableSharedFlow<SubmitResult>()
    override val events: SharedFlow<SubmitResult> = _effects

    override fun handleIntent(intent: FeedbackIntent) {
        analytics.trackIntent("Feedback", intent.action)
        when(intent) {
            is FeedbackIntent.Submit -> {
                // The range is inclusive, so 1 and 5 pass while 0 and 6 fail.
                if (intent.rating !in 1..5) {
                    Logger.e { "FeedbackViewModel submit: Rating must be between 1-5" }
                    viewModelScope.launch {
                        _effects.emit(SubmitResult.SubmitFailed(ApiResult.Other))
                    }
                    // Returning here skips both the loading toggle and the repository call.
                    return
                }
                viewModelScope.launch {
                    // The flag is raised inside the coroutine, before the suspending submit.
                    _state.update { state ->
                        state.copy(isLoadingSubmit = true)
                    }
                    when (val result = feedbackRepository.submit(intent.rating, intent.comment)) {
                        is Result.Success -> {
                            _effects.emit(SubmitResult.SubmitSuccess)
                        }
                        is Result.Failure -> {
                            _effects.emit(SubmitResult.SubmitFailed(result.error as ApiResult))
                        }
                    }
                    // The flag is cleared only after either branch has emitted its result.
                    _state.update { state ->
                        state.copy(isLoadingSubmit = false)
                    }
                }
            }
        }
    }

}
