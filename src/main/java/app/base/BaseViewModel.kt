package app.base

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Base of the app's view models: the screen reads [state], receives one-off [events], and sends
 * its user actions through [handleIntent]. Coroutines run in viewModelScope.
 */
abstract class BaseViewModel<State, Intent, Event> : ViewModel() {
    /**
     * A new collector gets the current state at once.
     */
    abstract val state: StateFlow<State>

    abstract val events: SharedFlow<Event>

    /**
     * The screen's only way to send user actions.
     */
    abstract fun handleIntent(intent: Intent)
}
