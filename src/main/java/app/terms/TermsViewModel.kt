/*
 * Holds the terms screen's state and sends its events. Each intent is first tracked in analytics
 * and then dispatched: Load fetches the SSO token from the gateway into state, and Accept sends
 * the acceptance and then emits one TermsEvent with the outcome. State is a StateFlow for
 * rendering, while events go through a SharedFlow that has no replay.
 */
package app.terms

import androidx.lifecycle.viewModelScope
import app.analytics.Analytics
import app.analytics.trackIntent
import app.base.BaseViewModel
import app.gateway.RestGateway
import app.model2.ApiResult
import app.outcome.Result
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The terms screen (TermsActivity): loads the token for the gateway redirect that shows the terms,
 * and accepts them through [RestGateway].
 */
class TermsViewModel(
    private val gateway: RestGateway,
    private val analytics: Analytics,
) : BaseViewModel<TermsViewState, TermsIntent, TermsEvent>() {

    private val mutableState = MutableStateFlow(TermsViewState())
    override val state: StateFlow<TermsViewState> = mutableState

    /**
     * There is no replay, so a Success or Error emitted while nobody collects is lost.
     */
    private val mutableEvents = MutableSharedFlow<TermsEvent>()
    override val events: SharedFlow<TermsEvent> = mutableEvents

    override fun handleIntent(intent: TermsIntent) {
        // Every intent is tracked, even one that is then ignored because the work is already
        // running.
        analytics.trackIntent("Terms", intent.name)
        when (intent) {
            is TermsIntent.Load -> load()
            is TermsIntent.Accept -> accept()
        }
    }

    private fun load() {
        viewModelScope.launch {
            // Starting a Load clears any earlier loadingError, so a retry shows the spinner and
            // not the old error.
            mutableState.update { it.copy(isLoading = true, loadingError = null) }
            when (val result = gateway.loadResource()) {
                is Result.Success -> mutableState.update {
                    it.copy(isLoading = false, ssoToken = result.value)
                }
                is Result.Failure -> mutableState.update {
                    it.copy(isLoading = false, loadingError = result.error as ApiResult)
                }
            }
        }
    }

    private fun accept() {
        viewModelScope.launch {
            // isAccepting frames the whole request and disables the accept button while it runs.
            mutableState.update { it.copy(isAccepting = true) }
            // A 409 "already_accepted" comes back as success from the gateway.
            when (val result = gateway.acceptRequest()) {
                is Result.Success -> mutableEvents.emit(TermsEvent.Success)
                is Result.Failure -> mutableEvents.emit(TermsEvent.Error(result.error as ApiResult))
            }
            // The flag is cleared only after the event has been emitted, for both outcomes.
            mutableState.update { it.copy(isAccepting = false) }
        }
    }
}
