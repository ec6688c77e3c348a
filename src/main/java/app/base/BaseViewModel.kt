package app.base

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Common shape of the screen view models: one state flow for the screen, one flow of one-off
 * events, and one entry point for the user's intents.
 */
abstract class BaseViewModel<State, Intent, Event> : ViewModel() {
    abstract val uiState: StateFlow<State>
    abstract val eventFlow: SharedFlow<Event>
    abstract fun onIntent(intent: Intent)
}
