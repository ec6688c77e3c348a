/*
 * Holds the favorites screen state for the signed-in user: it loads the auction summaries, keeps
 * their times ticking, and patches items from a live update stream. Start calls refreshState,
 * which launches a load in syncJob. A successful load starts the one-second ticker in liveJob and
 * the update subscription in saveJob. A change of user id cancels every job and resets state,
 * while Stop only cancels jobs and keeps the last items.
 */
package app.favorites

import app.analytics.Analytics
import app.analytics.trackIntent
import app.auction.repository.AuctionRepository
import app.auction.repository.ClockSync
import app.auction.repository.ConnectionState
import app.auction.repository.FavoriteRepository
import app.auth.AuthRepository
import app.base.BaseViewModel
import app.format2.TimedItemsUpdater
import app.model2.FormatUseCases
import app.model2.User
import app.model2.buildSummaryView
import app.model2.rebuildSummaryView
import app.model2.ApiResult
import app.outcome.Result
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlin.math.min

class FavoritesViewModel(
    private val authRepository: AuthRepository,
    private val favoritesRepository: FavoriteRepository,
    private val syncedTimeRepository: ClockSync,
    private val bidRepository: AuctionRepository,
    private val formatUseCases: FormatUseCases,
    private val updateTimeUseCase: TimedItemsUpdater,
    private val analytics: Analytics
) : BaseViewModel<FavoritesState, FavoritesIntent, FavoritesEvent>() {

    private val mutableState = MutableStateFlow(FavoritesState())
    override val state: StateFlow<FavoritesState> = mutableState

    /**
     * With the default settings there is no replay, so an Error emitted while nothing collects is
     * lost.
     */
    private val mutableEvents = MutableSharedFlow<FavoritesEvent>()
    override val events: SharedFlow<FavoritesEvent> = mutableEvents

    /**
     * This job only starts syncJob, so it ends almost at once, and cancelling it does not stop a
     * load already running.
     */
    private var updateJob: Job? = null

    private var liveJob: Job? = null
    private var saveJob: Job? = null
    private var syncJob: Job? = null

    /**
     * Seeded from the current user so that the flow's first emission of that same user causes no
     * reset.
     */
    private var currentPage: User? = authRepository.getCurrentUser()
    /**
     * True after a successful load until a failure or a change of user, and while it is true and
     * there is no error, a reload does not set isLoading.
     */
    private var syncInProgress = false

    init {
        // Reset and reload whenever the signed-in user changes
        viewModelScope.launch {
            authRepository.userFlow().collect { page ->
                val idChanged = currentPage?.id != page?.id
                currentPage = page
                if (idChanged) {
                    saveJob?.cancel()
                    liveJob?.cancel()
                    updateJob?.cancel()
                    syncJob?.cancel()
                    mutableState.value = FavoritesState()
                    syncInProgress = false
                    refreshState()
                }
            }
        }
    }

    private fun refreshState() {
        mutableState.update { it.copy(hasUser = currentPage != null) }

        // Example: after Stop and then Start following a good load, syncInProgress is true and
        // error is null, so the items stay visible without isLoading.
        if (!syncInProgress || state.value.error != null) {
            mutableState.update { it.copy(isLoading = true, error = null) }
        }
        if (!state.value.hasUser) {
            mutableState.update { it.copy(isLoading = false, error = null, items = emptyList()) }
            return
        }

        updateJob?.cancel()
        updateJob = viewModelScope.launch {
            launchSyncAfter()
        }
    }

    private fun updateTimes() {
        liveJob?.cancel()
        liveJob = viewModelScope.launch {
            while (true) {
                // Each tick passes the current items to updateItems, and when it reports
                // newClosingItems a reload is scheduled 3000 ms later, since delay counts
                // milliseconds.
                val update = updateTimeUseCase.updateItems(state.value.items)
                if (update.newClosingItems.isNotEmpty()) launchSyncAfter(waitInSec = 3000)
                mutableState.update { it.copy(items = update.items) }
                delay(1000)
            }
        }
    }

    private fun saveFavorites(ids: List<Int>) {
        saveJob?.cancel()
        // An empty id list still cancels the old subscription, so a list holding only closed
        // auctions gets no live updates.
        if (ids.isEmpty()) return
        saveJob = viewModelScope.launch {
            bidRepository.subscribeToUpdates(ids, "favorites")
                .collect { event ->
                    if (event is ConnectionState.Update) {
                        mutableState.update { it.copy(items = it.items.map { item ->
                            if (item.id == event.id)
                                item.rebuildSummaryView(formatUseCases, syncedTimeRepository, event.data)
                            else item
                        }) }
                    }
                }
        }
    }

    private fun launchSyncAfter(waitInSec: Long = 0L) {
        // Runs in syncJob, which replaces any earlier load and is cancelled by Stop or a user
        // change.
        syncJob?.cancel()
        syncJob = viewModelScope.launch {
            delay(waitInSec)
            when (val result = favoritesRepository.loadFavorites()) {
                is Result.Failure -> {
                    mutableState.update {
                        // A failed load clears the list instead of keeping stale items.
                        it.copy(isLoading = false, error = result.error as ApiResult, items = emptyList())
                    }
                    syncInProgress = false
                }
                is Result.Success -> {
                    mutableState.update {
                        it.copy(isLoading = false, error = null, items = result.value.map { entry ->
                            entry.buildSummaryView(formatUseCases, syncedTimeRepository, true)
                        })
                    }
                    syncInProgress = true
                    // Each success restarts the ticker and resubscribes for the auctions not yet
                    // closed.
                    updateTimes()
                    saveFavorites(result.value.filter { !it.closed }.map { it.id })
                }
            }
        }
    }

    override fun handleIntent(intent: FavoritesIntent) {
        analytics.trackIntent("Favorites", intent.label)
        when (intent) {
            FavoritesIntent.Start -> { refreshState() }
            // Stop leaves state and syncInProgress untouched, so the next Start reloads quietly
            // over the items already shown.
            FavoritesIntent.Stop -> {
                liveJob?.cancel()
                saveJob?.cancel()
                updateJob?.cancel()
                syncJob?.cancel()
            }
            is FavoritesIntent.DeleteFavorite -> {
                // Unknown ids are ignored, and the item and its position are kept for a possible
                // undo.
                val item = state.value.items.firstOrNull { it.id == intent.id } ?: return
                val index = state.value.items.indexOf(item)
                // Optimistic removal: the item disappears before the repository call returns.
                mutableState.update { it.copy(items = it.items.filter { i -> i.id != intent.id }) }
                viewModelScope.launch {
                    when (val result = favoritesRepository.setFavorite(intent.id, false)) {
                        is Result.Failure -> {
                            mutableState.update {
                                it.copy(
                                    items = it.items.toMutableList().apply {
                                        // The item goes back at its old index, capped at the
                                        // current size: index 4 in a list that now holds 2 items
                                        // puts it at the end, at position 2.
                                        add(min(index, it.items.size), item)
                                    }
                                )
                            }
                            // The error goes to events rather than state, so it is shown once and
                            // the list keeps its restored items.
                            mutableEvents.emit(FavoritesEvent.Error(result.error as ApiResult))
                        }
                        is Result.Success -> {
                            analytics.track("RemoveFavorite", mapOf("PageType" to "favorites"))
                        }
                    }
                }
            }
        }
    }
}
