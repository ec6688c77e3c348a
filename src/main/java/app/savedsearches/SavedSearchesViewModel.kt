package app.savedsearches

import app.auth.AuthRepository
import app.base.BaseViewModel
import androidx.lifecycle.viewModelScope
import co.touchlab.kermit.Logger
import app.outcome.Result
import app.savedsearch.SavedSearchRepository
import app.format2.TimestampFormatter
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import app.model2.ApiResult
import app.model2.User
import app.collapseWhitespace
import app.analytics.Analytics
import app.analytics.trackIntent

/**
 * ViewModel responsible for managing saved searches such as loading, updating, and deleting them.
 *
 * It manages state such as whether saved searches exist, loading progress, and actions via `SavedSearchAction`.
 *
 * @property authRepository Handles authentication state and user session.
 * @property savedSearchRepository Performs CRUD operations on saved searches.
 * @property formatDateUseCase Format timestamps into formatted strings.
 * @property analytics Tracks user actions for analytical purposes.
 *
 */
class SavedSearchesViewModel(
    private val authRepository: AuthRepository,
    private val savedSearchRepository: SavedSearchRepository,
    private val formatDateUseCase: TimestampFormatter,
    private val analytics: Analytics
) : BaseViewModel<SavedSearchesViewState, SavedSearchAction, SavedSearchesEvent>() {

    /**
     * The delay used after success events before the related loading flag is cleared.
     */
    companion object {
        private const val EVENT_DELAY_MS = 100L
    }

    private val mutableState = MutableStateFlow(SavedSearchesViewState())
    override val state: StateFlow<SavedSearchesViewState> = mutableState

    /**
     * With no replay or buffer, emit suspends until collectors receive the event, and events
     * emitted while nothing is collecting are dropped.
     */
    private val mutableEvents = MutableSharedFlow<SavedSearchesEvent>()
    override val events: SharedFlow<SavedSearchesEvent> = mutableEvents

    /**
     * Starts from the session's user, so a first userFlow emission carrying the same id does not
     * trigger a reset; only an actual change of id reloads.
     */
    private var currentUser: User? = authRepository.getCurrentUser()
    private var loadJob: Job? = null

    // Tracks whether the user has successfully load saved searches
    private var hasLoaded = false

    init {
        viewModelScope.launch {
            authRepository.userFlow().collect(UserChangeCollector())
        }
    }

    /// ----------------------------------------------------------------------------------------
    /// Intent Processing
    /// ----------------------------------------------------------------------------------------

    /**
     * Processes various saved search-related UI intents and routes them to their handling methods.
     *
     * This function handles events such as loading, deleting, updating names, and toggling notifications.
     * Each intent is tracked in analytics before it is handled.
     *
     * @param intent A specific triggered user action as part of the current UI state.
     */
    override fun handleIntent(intent: SavedSearchAction) {
        // Every intent is tracked, including those that are later ignored, such as a toggle on an
        // item that is already loading.
        analytics.trackIntent(
            page = "SavedSearches",
            action = intent.label
        )

        when (intent) {
            is SavedSearchAction.Start -> load()
            is SavedSearchAction.Stop -> cancelLoad()
            is SavedSearchAction.UpdateName -> updateName(intent.id, intent.value)
            is SavedSearchAction.DeleteAll -> deleteAll()
            is SavedSearchAction.UpdateNotify -> updateNotify(intent.id, intent.value)
            is SavedSearchAction.UpdateAllNotify -> updateNotifyAll(intent.value)
            is SavedSearchAction.Delete -> deleteSearch(intent.id)
        }
    }

    /**
     * Resets the view state and triggers a new load operation.
     *
     * This occurs when the logged in user changes.
     * The [hasLoaded] flag is unset, and all saved searches are cleared before reloading.
     */
    private fun reset() {
        // Cancels first so that an in-flight fetch for the previous user is stopped before the
        // state is cleared and the new load begins.
        cancelLoad()
        hasLoaded = false
        mutableState.value = SavedSearchesViewState()
        load()
    }

    /**
     * Loads saved searches if the user is logged in.
     *
     * The loading indicator is shown on the first load or when the previous load failed.
     * The current state of the viewModel updates as new results are emitted to the user.
     */
    private fun load() {
        mutableState.update { it.copy(userIsLoggedIn = currentUser != null) }

        // The spinner shows only before the first successful load or after a failed one, so
        // refreshing an already loaded list keeps it visible. This sets loadingError to null, so the
        // check must run before it.
        if (!hasLoaded || state.value.loadingError != null) {
            mutableState.update { it.copy(isLoading = true, loadingError = null) }
        }

        // If the user is not logged in, show the empty state
        if (!state.value.userIsLoggedIn) {
            mutableState.update { it.copy(isLoading = false, savedSearches = emptyList(), loadingError = null) }
            return
        }

        // Cancels any earlier fetch so that a slower, older request cannot overwrite the results
        // of the newer one.
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            when (val result = savedSearchRepository.getSavedSearches()) {
                is Result.Success -> {
                    val savedSearches = result.value.map { savedSearch ->
                        SavedSearchUiState(
                            id = savedSearch.id,
                            name = savedSearch.name,
                            description = savedSearch.description,
                            createdDate = formatDateUseCase.formatTimestamp(savedSearch.timestamp),
                            notify = savedSearch.notifyEnabled,
                            parameters = savedSearch.parameters
                        )
                    }
                    mutableState.update { it.copy(savedSearches = savedSearches) }
                    // Set only on success, so after a failure the next Start shows the spinner
                    // again.
                    hasLoaded = true
                }
                is Result.Failure -> {
                    mutableState.update { it.copy(loadingError = result.error as ApiResult) }
                }
            }
            // Runs after both success and failure, so the spinner always clears unless the job is
            // cancelled first.
            mutableState.update { it.copy(isLoading = false) }
        }
    }

    /**
     * Cancels the currently running load operation.
     */
    private fun cancelLoad() {
        loadJob?.cancel()
    }

    /**
     * Updates the notification toggle for a specific saved search item.
     *
     * The [notify] flag is shown in the UI immediately, and reverted if the update fails.
     * If an update for this item is already in progress, the call is ignored.
     */
    private fun updateNotify(id: Int, notify: Boolean) {
        // This snapshot is taken before the optimistic change, with isLoadingNotify false, and is
        // what a failure restores. The check below ensures of that.
        val item = mutableState.value.savedSearches.find { it.id == id } ?: return

        if (item.isLoadingNotify) {
            Logger.d { "SavedSearchesViewModel updateNotify: Already loading notification setting update for item $id." }
            return
        }

        // Update current item to show loading and update toggle
        mutableState.update {
            it.copy(savedSearches = it.savedSearches.map { savedSearchItem ->
                if (savedSearchItem.id == id) item.copy(notify = notify, isLoadingNotify = true) else savedSearchItem
            })
        }

        viewModelScope.launch {
            savedSearchRepository.updateSavedSearch(id, item.name, notify = notify).also { result ->
                when (result) {
                    is Result.Failure -> {
                        // Revert UI state and show error message
                        mutableEvents.emit(SavedSearchesEvent.NotifyFailed(result.error as ApiResult))
                        // Restores the whole pre-toggle item by id, which also clears
                        // isLoadingNotify. An id that was removed meanwhile is simply not matched.
                        mutableState.update {
                            it.copy(savedSearches = it.savedSearches.map { savedSearchItem ->
                                if (savedSearchItem.id == id) item else savedSearchItem
                            })
                        }
                    }
                    is Result.Success -> {
                        // Clear loading indicator
                        mutableState.update {
                            it.copy(savedSearches = it.savedSearches.map { savedSearchItem ->
                                if (savedSearchItem.id == id) savedSearchItem.copy(isLoadingNotify = false) else savedSearchItem
                            })
                        }
                    }
                }
            }
        }
    }

    /**
     * Updates the notification toggle for all saved search items at once. All items show a loading
     * indicator and update briefly until the change is confirmed. If the operation fails, the
     * [notify] flag is reverted for all items.
     */
    private fun updateNotifyAll(notify: Boolean) {
        // Ignore request if an update is already in progress
        if (mutableState.value.savedSearches.any { it.isLoadingNotify }) {
            Logger.d { "SavedSearchesViewModel updateNotifyAll: One or more items are currently loading. Ignoring intent" }
            return
        }

        // Filled inside the update lambda, which may run again under contention; each rerun
        // rewrites the same keys with the values current at that attempt.
        val notifyStates = mutableMapOf<Int, Boolean>()
        mutableState.update {
            it.copy(savedSearches = it.savedSearches.map { savedSearchItem ->
                notifyStates[savedSearchItem.id] = savedSearchItem.notify // Store previous value
                savedSearchItem.copy(notify = notify, isLoadingNotify = true) // Set loading state
            })
        }

        viewModelScope.launch {
            savedSearchRepository.updateSavedSearchNotifyAll(notify).also { result ->
                when (result) {
                    is Result.Success -> {
                        // Clear loading indicator
                        mutableState.update {
                            it.copy(savedSearches = it.savedSearches.map { savedSearchItem ->
                                savedSearchItem.copy(isLoadingNotify = false)
                            })
                        }
                    }
                    is Result.Failure -> {
                        Logger.e { "SavedSearchesViewModel updateNotifyAll: Failed with error: ${result.error}" }
                        // Revert notify settings and stop loading indicator
                        mutableState.update {
                            it.copy(savedSearches = it.savedSearches.map { savedSearchItem ->
                                savedSearchItem.copy(notify = notifyStates[savedSearchItem.id] ?: false, isLoadingNotify = false)
                            })
                        }

                        // Show error message
                        mutableEvents.emit(SavedSearchesEvent.NotifyAllFailed(result.error as ApiResult))
                    }
                }
            }
        }
    }

    /**
     * Updates the name of a specific saved search item.
     *
     * The new name must not be blank and must differ from the existing name. If the search is not
     * found in [state], the call is ignored.
     */
    private fun updateName(id: Int, name: String) {
        // Whitespace-only names are rejected by this check. The comparison below uses the raw
        // name, so "a" and "a " count as different.
        if (name.collapseWhitespace().isEmpty()) {
            Logger.e { "SavedSearchesViewModel Saved search name must not be empty" }
            viewModelScope.launch { mutableEvents.emit(SavedSearchesEvent.Error(ApiResult.Other)) }
            return
        }

        val item = mutableState.value.savedSearches.find { it.id == id } ?: return
        // An unchanged name still emits NameUpdated, so the UI behaves as though the save
        // succeeded without sending a request.
        if (item.name == name) {
            Logger.d { "SavedSearchesViewModel Saved search name unchanged, skipping request" }
            viewModelScope.launch { mutableEvents.emit(SavedSearchesEvent.NameUpdated) }
            return
        }

        viewModelScope.launch {
            // Show loading indicator
            mutableState.update {
                it.copy(isLoadingUpdateName = true)
            }

            savedSearchRepository.updateSavedSearch(id, name).also { result ->
                when (result) {
                    is Result.Success -> {
                        // Update item name
                        mutableState.update { state ->
                            state.copy(savedSearches = state.savedSearches.map { savedSearchItem ->
                                if (savedSearchItem.id == id) item.copy(name = name) else savedSearchItem
                            })
                        }
                        mutableEvents.emit(SavedSearchesEvent.NameUpdated)
                        // isLoadingUpdateName stays true for EVENT_DELAY_MS after the event is
                        // emitted, and is only cleared afterwards.
                        delay(EVENT_DELAY_MS)
                    }
                    is Result.Failure -> {
                        Logger.e { "SavedSearchesViewModel Update name failed with error: ${result.error}" }
                        // Show error message
                        mutableEvents.emit(SavedSearchesEvent.Error(result.error as ApiResult))
                    }
                }
            }
            // Remove loading indicator
            mutableState.update { it.copy(isLoadingUpdateName = false) }
        }
    }

    /**
     * Deletes a specific saved search item.
     */
    private fun deleteSearch(id: Int) {
        viewModelScope.launch {
            // Show loading indicator
            mutableState.update { it.copy(isLoadingDelete = true) }
            savedSearchRepository.delete(listOf(id)).also { result ->
                when (result) {
                    is Result.Success -> {
                        mutableState.update { it.copy(savedSearches = it.savedSearches.filter { savedSearchItem -> savedSearchItem.id != id }) }
                        mutableEvents.emit(SavedSearchesEvent.Deleted)
                        // As with rename, isLoadingDelete stays set for EVENT_DELAY_MS after
                        // Deleted is emitted.
                        delay(EVENT_DELAY_MS)
                    }

                    is Result.Failure -> {
                        Logger.e { "SavedSearchesViewModel Delete search with $id failed with error: ${result.error}" }
                        // Show error
                        mutableEvents.emit(SavedSearchesEvent.DeleteFailed(result.error as ApiResult))
                    }
                }
            }
            mutableState.update { it.copy(isLoadingDelete = false) }
        }
    }

    /**
     * Deletes all of the loaded saved search items at once.
     */
    private fun deleteAll() {
        viewModelScope.launch {
            // Show loading indicator
            mutableState.update { it.copy(isLoadingDeleteAll = true) }
            // The ids are read after the loading flag is set, from whatever is currently listed.
            // With no items, an empty list is passed to delete.
            val savedSearchIds = mutableState.value.savedSearches.map { it.id }
            savedSearchRepository.delete(savedSearchIds).also { result ->
                when (result) {
                    is Result.Success -> {
                        // Clears the whole list, including any item added after the ids were read.
                        mutableState.update { it.copy(savedSearches = emptyList()) }
                        mutableEvents.emit(SavedSearchesEvent.AllDeleted)
                        delay(EVENT_DELAY_MS)
                    }

                    is Result.Failure -> {
                        Logger.e { "SavedSearchesViewModel Delete all searches failed with error: ${result.error}" }
                        // Show error
                        mutableEvents.emit(SavedSearchesEvent.DeleteAllFailed(result.error as ApiResult))
                    }
                }
            }
            mutableState.update { it.copy(isLoadingDeleteAll = false) }
        }
    }

    /// ----------------------------------------------------------------------------------------
    /// User Changes Collector
    /// ----------------------------------------------------------------------------------------

    private fun handleUser(user: User?) {
        // Compares ids, not objects. Emissions for the same user with changed fields only update
        // currentUser; null to null counts as unchanged, while login or logout counts as a change.
        val userChanged = currentUser?.id != user?.id
        currentUser = user

        if (userChanged) {
            reset()
        }
    }

    /**
     * This is an inner class so that it can call handleUser and write currentUser on this
     * instance.
     */
    private inner class UserChangeCollector : FlowCollector<User?> {
        override suspend fun emit(value: User?) {
            handleUser(value)
        }
    }
}
