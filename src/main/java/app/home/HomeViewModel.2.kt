/*
 * Drives the home screen by turning HomeEvent intents into loads, refreshes, newsletter signups,
 * saved-search selection and favorite toggles. It publishes one HomeUiState through a StateFlow
 * and one-off HomeEffect values through a SharedFlow. Start runs loadHomeData, which fetches three
 * auction lists, top-level categories and config values in parallel. For a signed-in user it then
 * loads favorites and saved searches, and finally opens a live update subscription and a
 * one-second timer loop. Every AuctionSummary list in the state is patched together by
 * updateItems, so an auction shown in several sections stays consistent, while favorite ids
 * mirrored into expandedIds decide the favorite flag and the direction of a toggle.
 */
package app.home

import app.analytics.Analytics
import app.analytics.trackIntent
import app.auction.repository.AuctionRepository
import app.auction.repository.ClockSync
import app.auction.repository.ConfigRepository
import app.auction.repository.ConnectionState
import app.auction.repository.FavoriteRepository
import app.auction.repository.GraphQlItemService
import app.auction.repository.SearchRepository
import app.auth.AuthRepository
import app.base.BaseViewModel
import app.catalog.AuctionSort
import app.categories.TranslationManager
import app.categories.translateText
import app.format2.TimedItemsUpdater
import app.bid.AuctionSummary
import app.model2.AuctionDetails
import app.model2.FormatUseCases
import app.model2.PhoneNumber
import app.model2.SearchResult
import app.model2.User
import app.model2.rebuildSummaryView
import app.model2.buildSummaryView
import app.model2.ApiResult
import app.outcome.Result
import app.savedsearch.SavedSearchRepository
import repository.UserSettingRepository
import androidx.lifecycle.viewModelScope
import co.touchlab.kermit.Logger
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import se.talrorio.app.search.domain.SearchParameters

/**
 * Implements the state, events and handleIntent members that BaseViewModel declares as
 * overridable, with every collaborator passed in through the constructor.
 */
class HomeViewModel(
    private val authRepository: AuthRepository,
    private val itemRepository: SearchRepository,
    private val syncedTimeRepository: ClockSync,
    private val favoriteRepository: FavoriteRepository,
    private val categoryRepository: GraphQlItemService,
    private val configRepository: ConfigRepository,
    private val userSettingRepository: UserSettingRepository,
    private val savedSearchRepository: SavedSearchRepository,
    private val bidRepository: AuctionRepository,
    private val analytics: Analytics,
    private val formatUseCases: FormatUseCases,
    private val updateTimeUseCase: TimedItemsUpdater,
    private val translationManager: TranslationManager
) : BaseViewModel<HomeUiState, HomeEvent, HomeEffect>() {

    companion object {
        /**
         * Pause between timer loop passes; multiplied by 3 it also gives the 3000 ms wait before
         * the subscription is rebuilt for items that start closing.
         */
        private const val POLLING_DELAY_MS = 1_000L
    }

    /**
     * Holds the whole screen; every change goes through update with copy, so each section is
     * replaced rather than mutated.
     */
    private val _state = MutableStateFlow(HomeUiState())
    override val state: StateFlow<HomeUiState> = _state
    /**
     * Created with default settings, so it has no replay and an effect emitted while nothing
     * collects is dropped.
     */
    private val _effects = MutableSharedFlow<HomeEffect>()
    override val events: SharedFlow<HomeEffect> = _effects
    /**
     * Set only after a full successful loadHomeData; before that every load shows isLoading,
     * afterwards only a load that follows a stored searchError does.
     */
    private var started = false
    /**
     * The coroutine of the latest loadHomeData, cancelled by the next load and by Stop.
     */
    private var searchJob: Job? = null
    /**
     * Holds the live update subscription opened by syncFavorites.
     */
    private var pollJob: Job? = null
    /**
     * Holds the timer loop started by startPolling.
     */
    private var favoriteSyncJob: Job? = null
    /**
     * Favorite ids from FavoriteRepository.favorites, replaced wholesale on each emission; read by
     * toSearchResult and toggleFavorite.
     */
    private val expandedIds = mutableListOf<Int>()
    /**
     * Read once synchronously here, then kept current by the userFlow collector in init.
     */
    private var session: User? = authRepository.getCurrentUser()

    /**
     * Rebuilt from the current state on every read. The same auction can appear in several
     * sections, so callers deduplicate, and firstOrNull finds saved-search results first, then
     * ending soon, latest, ongoing and favorites.
     */
    private val allItems: List<AuctionSummary>
        get() = buildList {
            addAll(_state.value.items.results.items)
            addAll(_state.value.endingSoonAuctions.items)
            addAll(_state.value.latestAuctions.items)
            addAll(_state.value.ongoingAuctions.items)
            addAll(_state.value.favorites)
        }

    init {
        // Set only from the user present at construction; later sign-ins through userFlow change
        // session but not this flag, which loadHomeData checks before loading favorites and saved
        // searches.
        _state.update { it.copy(isAuthenticating = session != null) }

        // Both collectors run until viewModelScope ends; Stop does not cancel them.
        viewModelScope.launch {
            authRepository.userFlow().collect { user ->
                session = user
            }
        }

        viewModelScope.launch {
            favoriteRepository.favorites.collect { ids ->
                expandedIds.clear()
                expandedIds.addAll(ids)
            }
        }
    }


    /**
     * Starts both requests concurrently, then handles them in order; a favorites failure still
     * lets saved searches be applied. The function returns once both are handled, while the
     * selected search's results arrive later from the coroutine selectSavedSearch launches.
     */
    private suspend fun loadHomeDataSuspend() = coroutineScope {
        val favorites = async { favoriteRepository.loadFavorites() }
        val savedSearches = async { savedSearchRepository.getSavedSearches() }

        when (val result = favorites.await()) {
            is Result.Success -> {
                // Closed auctions are dropped, and each remaining one is built with true in the
                // same position where toSearchResult passes expandedIds membership.
                _state.update {
                    it.copy(
                        favorites = result.value
                            .filter { item -> !item.closed }
                            .map { item -> item.buildSummaryView(formatUseCases, syncedTimeRepository, true) }
                    )
                }
            }

            is Result.Failure -> {
                Logger.d { "HomeViewModel start: failed to get categories" }
                _effects.emit(HomeEffect.FavoritesLoadFailed(result.error as ApiResult))
            }
        }

        when (val result = savedSearches.await()) {
            is Result.Success -> {
                val searches = result.value.map {
                    HomeSavedSearch(
                        id = it.id,
                        name = it.name,
                        parameters = it.parameters
                    )
                }
                // The list must be in state before selecting, because selectSavedSearch looks the
                // id up in _state.value.items.items and returns if it is absent.
                _state.update {
                    it.copy(
                        items = it.items.copy(
                            items = searches
                        )
                    )
                }
                // Keep the current selection if it still exists, otherwise fall back to the first search
                val selectedId = _state.value.items.selectedId
                // With selectedId 7 and ids [3, 7], 7 is reselected and takes the refresh path,
                // keeping its results; with ids [3, 5], 3 is selected and results are cleared;
                // with no searches nothing is selected and the old selectedId stays.
                if (searches.any { it.id == selectedId }) {
                    selectSavedSearch(selectedId)
                } else {
                    searches.firstOrNull()?.let { selectSavedSearch(it.id) }
                }
            }

            is Result.Failure -> {
                Logger.d { "HomeViewModel start: failed to get saved searches" }
                _effects.emit(HomeEffect.SavedSearchesLoadFailed(result.error as ApiResult))
            }
        }
    }

    private fun selectSavedSearch(id: Int) {
        // While a search or refresh is running every selection is dropped, including one for a
        // different id and the automatic one from loadHomeDataSuspend.
        if (_state.value.items.isSearching || _state.value.items.isRefreshing) {
            Logger.w { "HomeViewModel selectSavedSearch: Already searching, ignoring intent" }
            return
        }

        // An unknown id returns without any state change.
        val savedSearch = _state.value.items.items.firstOrNull { it.id == id } ?: return

        // Reselecting the current search keeps its results visible and only flags a refresh; a new
        // id clears old results and error and shows the searching state.
        if (id == _state.value.items.selectedId) {
            _state.update {
                it.copy(
                    items = it.items.copy(
                        isRefreshing = true
                    )
                )
            }
        } else {
            _state.update {
                it.copy(
                    items = it.items.copy(
                        selectedId = id,
                        isSearching = true,
                        searchError = null,
                        results = HomeSearchResult()
                    )
                )
            }
        }

        // This coroutine is not stored, so Stop does not cancel it.
        viewModelScope.launch {
            val params = savedSearch.parameters
            // Uses the same page size of 15 unfinished auctions as the home lists.
            when (val result = itemRepository.search(15, ended = false, parameters = params)) {
                is Result.Success -> {
                    _state.update {
                        it.copy(
                            items = it.items.copy(
                                results = toSearchResult(result.value, params)
                            )
                        )
                    }
                    // Runs after the results are in state so the rebuilt subscription covers the
                    // newly shown ids.
                    syncFavorites()
                }

                is Result.Failure -> {
                    Logger.e { "HomeViewModel getSavedSearchResults: failed with error ${result.error}" }
                    _state.update {
                        it.copy(
                            items = it.items.copy(
                                searchError = result.error as ApiResult
                            )
                        )
                    }
                }
            }

            // Both flags are cleared on success and failure alike, which lets selectSavedSearch
            // accept the next selection.
            _state.update {
                it.copy(
                    items = it.items.copy(
                        isSearching = false,
                        isRefreshing = false
                    )
                )
            }
        }
    }

    private fun loadHomeData() {
        // The first Start sets isLoading; a later Start after success leaves content shown without
        // a spinner; a Start after a failed load shows the spinner again and clears the old error.
        if (!started || _state.value.searchError != null) {
            _state.update {
                it.copy(isLoading = true, searchError = null)
            }
        }

        // Cancels the previous load so two loads never write the same fields at once.
        searchJob?.cancel()
        searchJob = viewModelScope.launch {
            // The three home lists sort by highest bid, shortest remaining time and latest
            // created, each asking for 15 unfinished auctions.
            val ongoingParameters = SearchParameters(sort = AuctionSort.HIGHEST_BID)
            val ongoing = async {
                itemRepository.search(15, ended = false, parameters = ongoingParameters)
            }
            val endingSoonParameters = SearchParameters(sort = AuctionSort.SHORTEST_TIME)
            val endingSoon = async {
                itemRepository.search(15, ended = false, parameters = endingSoonParameters)
            }
            val latestParameters = SearchParameters(sort = AuctionSort.LATEST_CREATED)
            val latest = async {
                itemRepository.search(15, ended = false, parameters = latestParameters)
            }
            // Categories and the four config values are requested alongside the lists but awaited
            // only after the lists succeed.
            val categories = async { categoryRepository.fetchItems() }
            val primaryText = async { configRepository.get(ConfigRepository.ConfigKey.SELLING_URL) }
            val headlineTitle = async { configRepository.get(ConfigRepository.ConfigKey.SUPPORT_PHONE_INTERNATIONAL) }
            val headlineBody = async { configRepository.get(ConfigRepository.ConfigKey.SUPPORT_PHONE) }
            val secondaryText = async { configRepository.get(ConfigRepository.ConfigKey.CHAT_URL) }

            // Results are handled in a fixed order; the first failure stores its error, clears
            // both loading flags and ends the load, leaving lists already applied in state,
            // started unset and no subscription or timer started.
            when (val result = ongoing.await()) {
                is Result.Success -> {
                    _state.update {
                        it.copy(ongoingAuctions = toSearchResult(result.value, ongoingParameters))
                    }
                }

                is Result.Failure -> {
                    Logger.d { "HomeViewModel start: failed to search for ongoing auctions" }
                    _state.update {
                        it.copy(isLoading = false, isRefreshing = false, searchError = result.error as ApiResult)
                    }
                    return@launch
                }
            }

            when (val result = endingSoon.await()) {
                is Result.Success -> {
                    _state.update {
                        it.copy(endingSoonAuctions = toSearchResult(result.value, endingSoonParameters))
                    }
                }

                is Result.Failure -> {
                    Logger.d { "HomeViewModel start: failed to search for auctions ending soon" }
                    _state.update {
                        it.copy(isLoading = false, isRefreshing = false, searchError = result.error as ApiResult)
                    }
                    return@launch
                }
            }

            when (val result = latest.await()) {
                is Result.Success -> {
                    _state.update {
                        it.copy(latestAuctions = toSearchResult(result.value, latestParameters))
                    }
                }

                is Result.Failure -> {
                    Logger.d { "HomeViewModel start: failed to search for latest auctions" }
                    _state.update {
                        it.copy(isLoading = false, isRefreshing = false, searchError = result.error as ApiResult)
                    }
                    return@launch
                }
            }

            when (val result = categories.await()) {
                is Result.Success -> {
                    // Only level 0 entries of the hierarchical category list are shown.
                    val topLevel = result.value.hierarchical.filter { it.level == 0 }
                    // When translation is enabled, a translator is created for this load, applied
                    // to each category name, and closed after the state update.
                    if (!translationManager.isEnabled()) {
                        _state.update { it.copy(categories = topLevel) }
                    } else {
                        val translator = translationManager.createTranslator()
                        val translated = topLevel.map { it.copy(name = translateText(translator, it.name)) }
                        _state.update { it.copy(categories = translated) }
                        translator.close()
                    }
                }

                is Result.Failure -> {
                    Logger.d { "HomeViewModel start: failed to get categories" }
                    _state.update {
                        it.copy(isLoading = false, isRefreshing = false, searchError = result.error as ApiResult)
                    }
                    return@launch
                }
            }

            // The headline combines two config values, with null turned into an empty string.
            _state.update {
                it.copy(
                    headline = PhoneNumber(headlineTitle.await().orEmpty(), headlineBody.await().orEmpty()),
                    primaryText = primaryText.await(),
                    secondaryText = secondaryText.await()
                )
            }
            // Set before favorites load, so later loads and refreshes keep content visible instead
            // of showing the full loading state.
            started = true
            // Favorites and saved searches load only for a user signed in at construction, and
            // this call suspends until both are handled.
            if (_state.value.isAuthenticating) {
                loadHomeDataSuspend()
            }

            // Runs after every list and the favorites are in state so the subscription covers all
            // shown ids.
            syncFavorites()
            startPolling()
            // On success the loading flags are cleared only here, after favorites, the
            // subscription and the timer loop are in place.
            _state.update {
                it.copy(isLoading = false, isRefreshing = false)
            }
        }
    }

    /**
     * Each pass sends the deduplicated items to updateTimeUseCase.updateItems and writes each
     * returned item back through updateItems, replacing matching entries. When items newly start
     * closing, a subscription rebuild is scheduled. The loop ends only through cancellation by
     * Stop, a later startPolling, or the end of viewModelScope, and delay is where that
     * cancellation takes effect.
     */
    private fun startPolling() {
        favoriteSyncJob?.cancel()
        // Start Polling
        favoriteSyncJob = viewModelScope.launch {
            while (true) {
                // distinctBy keeps the first copy of each id in allItems order.
                val update = updateTimeUseCase.updateItems(allItems.distinctBy { it.id })
                if (update.newClosingItems.isNotEmpty()) {
                    // 1000 ms times 3 gives a 3000 ms wait before syncFavorites runs again.
                    scheduleItemUpdates(update.newClosingItems, POLLING_DELAY_MS * 3)
                }
                for (item in update.items) {
                    updateItems(item.id, item = item)
                }
                delay(POLLING_DELAY_MS)
            }
        }
    }

    private fun syncFavorites() {
        // Takes a snapshot of the ids shown now; ids added later are covered only when
        // syncFavorites runs again.
        val itemIds = allItems.map { it.id }.distinct()
        // The old subscription is cancelled even when there are no ids, so an empty screen ends
        // with no subscription at all.
        pollJob?.cancel()
        if (itemIds.isEmpty())
            return

        pollJob = viewModelScope.launch {
            // Only ConnectionState.Update events change state, with their data rebuilding the
            // matching summaries; every other connection state is ignored.
            bidRepository.subscribeToUpdates(itemIds, "home").collect { update ->
                if (update is ConnectionState.Update) updateItems(update.id, detail = update.data)
            }
        }
    }

    /**
     * Stop ends the load, the subscription and the timer loop; a later Start restarts all three
     * through loadHomeData.
     */
    private fun cancelJobs() {
        favoriteSyncJob?.cancel()
        pollJob?.cancel()
        searchJob?.cancel()
    }

    /**
     * isSubscribing stays true for the whole request. A 400 response with invalid_email maps to
     * InvalidEmail, any other failure to SubscribeFailed, and success is tracked before
     * NewsletterSubscribed is emitted.
     */
    private fun subscribeNewsletter(email: String) {
        viewModelScope.launch {
            _state.update { it.copy(isSubscribing = true) }
            when (val result = userSettingRepository.subscribe(email)) {
                is Result.Success -> {
                    analytics.track("NewsletterSignup")
                    _effects.emit(HomeEffect.NewsletterSubscribed)
                }

                is Result.Failure -> {
                    if ((result.error as ApiResult).isResponseError(400, "invalid_email")) {
                        _effects.emit(HomeEffect.InvalidEmail)
                    } else {
                        _effects.emit(HomeEffect.SubscribeFailed(result.error as ApiResult))
                    }
                }
            }
            // Cleared after either outcome.
            _state.update { it.copy(isSubscribing = false) }
        }
    }

    /**
     * Updates optimistically: it marks every copy as loading, changes the favorites list at once,
     * then calls the repository. On success it sets isFavorite everywhere; on failure it emits
     * FavoriteFailed and reverses the list change. The loading flag is cleared at the end in both
     * cases.
     */
    private fun toggleFavorite(id: Int) {
        val item = allItems.firstOrNull { it.id == id } ?: return
        // Ignores repeated taps while a request for the same item is in flight.
        if (item.favoriteLoading) {
            Logger.d { "HomeViewModel: Toggle favorites is loading, ignoring intent for item $id" }
            return
        }

        viewModelScope.launch {
            updateItems(id, isLoading = true)
            // The direction comes from expandedIds rather than item.isFavorite; an id 42 missing
            // from expandedIds is added, and one present is removed.
            val isFavorite = !expandedIds.contains(id)
            if (isFavorite) {
                _state.update { state ->
                    val favorites = state.favorites.toMutableList()
                    // The added copy is sorted by the text of its ISO 8601 end date, so the order
                    // follows that string.
                    favorites.add(item.copy(isFavorite = true))
                    favorites.sortBy { it.endDateFormatted.iso8601 }
                    state.copy(favorites = favorites)
                }
            } else {
                _state.update { state ->
                    val favorites = state.favorites.toMutableList()
                    favorites.filter { it.id == id }
                    // Removes every copy of the id from the favorites list.
                    favorites.removeAll { it.id == id }
                    state.copy(favorites = favorites)
                }
            }
            when (val result = favoriteRepository.setFavorite(id, isFavorite)) {
                is Result.Success -> {
                    // isFavorite in the other lists changes only after the repository succeeds; on
                    // failure they keep their previous flag.
                    updateItems(id, isFavorite = isFavorite)
                    if (isFavorite) {
                        // Category fields are added to the AddFavorite event only when they are
                        // non-null.
                        analytics.track(
                            "AddFavorite", buildMap {
                                put("Object", item.name)
                                put("ObjectID", item.id.toString())
                                put("RSP", item.resPriceReached)
                                put("PageType", "home")
                                item.analyticsCategory?.let { put("Category", it) }
                                item.analyticsCategoryId?.let { put("CategoryID", it) }
                            }
                        )
                    } else {
                        analytics.track(
                            "RemoveFavorite", mapOf(
                                "PageType" to "home"
                            )
                        )
                    }
                }

                is Result.Failure -> {
                    Logger.e { "HomeViewModel toggleFavorite: failed with error ${result.error}" }
                    _effects.emit(HomeEffect.FavoriteFailed(result.error as ApiResult))
                    // Roll back the optimistic favorites change
                    if (isFavorite) {
                        _state.update { state ->
                            val favorites = state.favorites.toMutableList()
                            favorites.removeAll { it.id == id }
                            state.copy(favorites = favorites)
                        }
                    } else {
                        _state.update { state ->
                            val favorites = state.favorites.toMutableList()
                            // The rollback re-adds the item captured before the toggle and sorts
                            // again by end date.
                            favorites.add(item)
                            favorites.sortBy { it.endDateFormatted.iso8601 }
                            state.copy(favorites = favorites)
                        }
                    }
                }
            }
            // Runs after both outcomes so the item accepts the next toggle.
            updateItems(id, isLoading = false)
        }
    }

    /**
     * Applies one transform to all five lists, leaving entries with other ids untouched. For a
     * match, non-null flags override the current ones, then detail rebuilds the summary, then item
     * replaces the entry entirely, discarding the earlier changes. For example, updateItems(5,
     * isLoading = true) sets favoriteLoading on every copy of id 5 and keeps its isFavorite.
     */
    private fun updateItems(
        id: Int,
        isFavorite: Boolean? = null,
        isLoading: Boolean? = null,
        detail: AuctionDetails? = null,
        item: AuctionSummary? = null
    ) {
        val updateList: (List<AuctionSummary>) -> List<AuctionSummary> = { list ->
            list.map { current ->
                var updated = current
                if (current.id == id) {
                    updated = current.copy(
                        isFavorite = isFavorite ?: current.isFavorite,
                        favoriteLoading = isLoading ?: current.favoriteLoading
                    )
                    if (detail != null) {
                        updated = updated.rebuildSummaryView(formatUseCases, syncedTimeRepository, detail)
                    }
                    if (item != null) {
                        updated = item
                    }
                }
                updated
            }
        }

        // One update changes all sections together, so collectors never see two sections disagree
        // about an item.
        _state.update { state ->
            state.copy(
                latestAuctions = state.latestAuctions.copy(items = updateList(state.latestAuctions.items)),
                endingSoonAuctions = state.endingSoonAuctions.copy(items = updateList(state.endingSoonAuctions.items)),
                ongoingAuctions = state.ongoingAuctions.copy(items = updateList(state.ongoingAuctions.items)),
                items = state.items.copy(
                    results = state.items.results.copy(items = updateList(state.items.results.items))
                ),
                favorites = updateList(state.favorites)
            )
        }
    }

    /**
     * Sets isRefreshing and reuses loadHomeData, which clears it on success or failure; once
     * started with no stored error, isLoading is not set, so content stays visible during the
     * refresh.
     */
    private fun refreshAll() {
        _state.update {
            it.copy(
                isRefreshing = true
            )
        }
        loadHomeData()
    }

    /**
     * After the delay, rebuilds the subscription from whatever allItems holds at that moment.
     */
    private fun scheduleItemUpdates(items: List<Int>, delayMs: Long) {
        viewModelScope.launch {
            delay(delayMs)
            syncFavorites()
        }
    }

    /**
     * Builds each summary with its favorite flag from expandedIds membership, and keeps the
     * parameters that produced the list. hasMore is true when there is more than one page:
     * pageCount 3 gives true and pageCount 1 gives false.
     */
    private fun toSearchResult(
        result: SearchResult,
        parameters: SearchParameters
    ): HomeSearchResult {
        return HomeSearchResult(
            items = result.items.map {
                it.buildSummaryView(
                    formatUseCases,
                    syncedTimeRepository,
                    it.id in expandedIds
                )
            },
            totalCount = result.totalCount,
            hasMore = result.pageCount > 1,
            parameters = parameters
        )
    }


    /**
     * Exposes the same flows as events and state under other names.
     */
    val effectFlow: SharedFlow<HomeEffect>
        get() = events

    val stateFlow: StateFlow<HomeUiState>
        get() = state

    /**
     * Every intent is tracked under Home with its label before it is dispatched.
     */
    override fun handleIntent(intent: HomeEvent) {
        analytics.trackIntent("Home", intent.label)
        when (intent) {
            is HomeEvent.Start -> loadHomeData()
            is HomeEvent.Stop -> cancelJobs()
            is HomeEvent.Refresh -> refreshAll()
            is HomeEvent.SubscribeNewsletter -> subscribeNewsletter(intent.email)
            is HomeEvent.SelectSavedSearch -> selectSavedSearch(intent.id)
            is HomeEvent.ToggleFavorite -> toggleFavorite(intent.id)
        }
    }
}
