/*
 * Holds the search screen's state in one StateFlow and turns screen actions into repository calls.
 * Actions come in through dispatch, which edits search parameters, result counts, history,
 * categories, locations or favorites. Every parameter change goes through setParameters, which
 * calls fetch; fetch cancels any earlier fetch and loads page one. Collectors started in init keep
 * the state in step with the signed-in user, the favorite ids, the search history and live updates
 * for the item ids currently listed. One-off outcomes such as a saved search, a failure or an
 * alert go out through the effects flow, apart from the state.
 */
package app.search

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.auction.repository.AuctionRepository
import app.auction.repository.ClockSync
import app.auction.repository.ConnectionState
import app.auction.repository.FavoriteRepository
import app.auction.repository.GraphQlItemService
import app.auction.repository.LocationSelectionRepository
import app.auction.repository.SearchRepository
import app.auth.AuthRepository
import app.savedsearch.SavedSearchRepository
import app.bid.AuctionSummary
import app.catalog.Category
import app.catalog.RecentItem
import app.catalog.Region
import app.model2.toSearchParameters
import app.toCountyIdsWithNeighbours
import app.toMunicipalityIds
import app.analytics.Analytics
import app.format2.CategoryFormatter
import app.format2.TimedItemsUpdater
import app.format2.UpdateTimeUseCaseResult
import co.touchlab.kermit.Logger
import app.model2.ApiResult
import app.model2.FormatUseCases
import app.model2.ItemSummary
import app.model2.User
import app.model2.buildSummaryView
import app.model2.rebuildSummaryView
import app.outcome.Result
import search.history.SearchHistoryStore
import se.talrorio.app.search.domain.SearchParameters
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * liveRepository is not kept as a property; it is only used by the live-update collector started
 * in init.
 */
class SearchViewModel internal constructor(
    private val itemRepository: SearchRepository,
    private val categoryRepository: GraphQlItemService,
    private val historyRepository: SearchHistoryStore,
    private val favoriteRepository: FavoriteRepository,
    private val locationRepository: LocationSelectionRepository,
    liveRepository: AuctionRepository,
    private val locationRepositoryFor: GraphQlItemService,
    private val syncedTimeRepository: ClockSync,
    private val analytics: Analytics,
    private val authRepository: AuthRepository,
    private val formatUseCases: FormatUseCases,
    private val timeUpdater: TimedItemsUpdater,
    private val savedSearchRepository: SavedSearchRepository,
) : ViewModel() {

    /**
     * Holds the page size shared by the first-page search in invokeFetch and the next-page search
     * in loadMoreResults.
     */
    private companion object {
        /**
         * Items fetched per search request.
         */
        const val PAGE_SIZE = 15
    }

    // ── private state ─────────────────────────────────────────────────────────

    private val mutableState = MutableStateFlow(SearchUiState())
    /**
     * Favorite item ids from the repository; init collects this once, and each emission reaches
     * FavoritesCollector.
     */
    private val favoritesFlow = favoriteRepository.favorites

    /**
     * Built with no replay and no buffer, so an effect emitted while nothing collects effects is
     * lost, and emit suspends until collectors take it.
     */
    private val mutableEffects = MutableSharedFlow<SearchEffect>()
    /**
     * Ids that mapItemsFor reads to set each built item's favorite flag; FavoritesCollector
     * replaces its contents on every emission.
     */
    private val favoriteIds = mutableSetOf<Int>()
    /**
     * Flat category list filled by the init fetch and by refreshCategories. Until one succeeds it
     * is empty, so category lookups in SetCategory, startWith and history suggestions find
     * nothing.
     */
    private var categoriesList = listOf<Category>()

    // ── public state ──────────────────────────────────────────────────────────

    val state: StateFlow<SearchUiState> = mutableState
    val effects: Flow<SearchEffect> = mutableEffects

    init {
        /*
         * ── Sign-in state ────────────────────────────────────────────────────────
         * Track whether a user is signed in and reload favorites on change
         */
        viewModelScope.launch {
            // Each user emission updates the login state, then reloads favorites through
            // UserCollector.
            authRepository.userFlow().collect(UserCollector(this@SearchViewModel))
        }

        /*
         * ── Favorites ────────────────────────────────────────────────────────────
         * Propagate favorite status into items
         */
        viewModelScope.launch {
            favoritesFlow.collect(FavoritesCollector(this@SearchViewModel))
        }

        // ── Categories ────────────────────────────────────────────────────────
        viewModelScope.launch {
            // Only a success fills categoriesList here; a failure is ignored, and the categories
            // part of the UI state is not touched.
            categoryRepository.fetchItems()
                .onSuccess { cats ->
                    categoriesList = cats.flat
                }
        }

        viewModelScope.launch {
            // History suggestions resolve category entries against categoriesList, so an emission
            // that arrives before categories load leaves category entries out.
            historyRepository.observeHistory()
                .collect(ResultsCollector(this@SearchViewModel))
        }

        /*
        * ── Live updates (WebSocket) ─────────────────────────────────────────────
        */
        viewModelScope.launch {
            // distinctUntilChanged lets only a change in the listed ids, or in their order,
            // restart the subscription, and collectLatest cancels the previous one. Example:
            // toggling a favorite keeps ids [1, 2] and keeps the subscription; loading a page that
            // adds 3 and 4 resubscribes with [1, 2, 3, 4].
            mutableState.map { s -> s.items.map { it.id } }.distinctUntilChanged()
                .collectLatest { ids ->
                    liveRepository.subscribeToUpdates(ids, "search")
                        .collect(EventCollector(this@SearchViewModel))
                }
        }
    }

    /**
     * The screens' actions. Reset (the search tab chosen again) starts the page over.
     */
    fun dispatch(action: SearchAction2) {
        // Actions not named here fall into the else branch and do nothing.
        when (action) {
            SearchAction2.Reset -> initLoad()
            // Start and StartWithUrl load only the first time; started is set true by them and by
            // startWith, and no code sets it back to false. Reset always reloads.
            SearchAction2.Start -> if (!started) { started = true; initLoad() }
            is SearchAction2.StartWithUrl -> if (!started) { started = true; initLoad() }
            is SearchAction2.StartWithParameters -> startWith(action.parameters)
            // Refresh and Search both reload page one with the current parameters.
            SearchAction2.Refresh, SearchAction2.Search -> fetch()
            SearchAction2.LoadMoreResults -> loadMoreResults()
            is SearchAction2.ToggleFavorite -> toggleFavorite(action.id)
            is SearchAction2.GetSearchSuggestions -> onQueryChange(action.text)
            is SearchAction2.SetTextQuery -> setParameters { it.copy(text = action.text) }
            is SearchAction2.SaveTextQueryToHistory -> historyRepository.addText(action.query)
            is SearchAction2.SaveCategoryToHistory -> historyRepository.addCategory(action.categoryId)
            is SearchAction2.DeleteHistory -> when (val item = action.item) {
                is SearchSuggestion.Text -> historyRepository.deleteText(item.text)
                is SearchSuggestion.Category -> historyRepository.deleteCategory(item.categoryId)
            }
            // History changes reach the suggestions through the observeHistory collectors, not
            // through state set here.
            SearchAction2.ClearHistory -> historyRepository.clearHistory()
            is SearchAction2.SetCategory -> setParameters { p ->
                p.copy(category = action.categoryId?.let { id -> categoriesList.firstOrNull { it.id == id } })
            }
            is SearchAction2.GetCategoryResultCount -> countCategoryResults(action.categoryId)
            // Reloads categories into the UI state; categories are also loaded once in init.
            SearchAction2.RefreshCategories -> refreshCategories()
            is SearchAction2.SetLocation -> {
                // Ids are resolved against the locations already in state, so this needs
                // refreshLocations to have succeeded first.
                val selection = selectionOf(action.locations, action.neighbouringCounties)
                // Saving is optional; setParameters applies the selection and fetches either way.
                if (action.save) locationRepository.saveSelection(selection)
                setParameters { it.copy(location = selection) }
            }
            is SearchAction2.GetLocationResultCount ->
                countLocationResults(selectionOf(action.locations, action.neighbouringCounties))
            // Loads the location list together with the previously saved selection.
            SearchAction2.RefreshLocations -> refreshLocations()
            is SearchAction2.SetFilters -> setParameters { it.copy(filters = action.filters) }
            is SearchAction2.SetSort -> setParameters { it.copy(sort = action.sort) }
            is SearchAction2.SaveSearch -> saveSearch(action.name, action.notify)
            else -> Unit
        }
    }

    /**
     * Guards Start and StartWithUrl so the first load runs once.
     */
    private var started = false
    /**
     * Last page loaded; fetch resets it to 1 and loadMoreResults moves it forward only after a
     * success.
     */
    private var currentPage = 1
    /**
     * dateTime returned with page one, passed along with every later page request for the same
     * search.
     */
    private var firstPageDate: String? = null

    /** A changed parameter starts a new search. */
    private fun setParameters(change: (SearchParametersUiState) -> SearchParametersUiState) {
        // fetch reads the parameters from the state when it runs, so the state must be updated
        // before fetch is called.
        mutableState.update { it.copy(parameters = change(it.parameters)) }
        fetch()
    }

    /** Parameters handed in (a saved search, a link) replace the current ones. */
    private fun startWith(parameters: SearchParameters) {
        // Marks the screen as started so a later Start does not reload over these parameters.
        started = true
        viewModelScope.launch(Dispatchers.IO) {
            // A failed location fetch gives an empty county list, so the location selection ends
            // up empty.
            val counties = (locationRepository.fetchLocations() as? Result.Success)?.value.orEmpty()
            val ids = parameters.countyIds.orEmpty() + parameters.municipalityIds.orEmpty()
            // Counties are matched by countyIds, and municipalities from every county by
            // municipalityIds. Example: countyIds [3] and municipalityIds [41] give county 3 plus
            // municipality 41, whichever county holds it.
            val regions: List<Region> = counties.filter { it.id in parameters.countyIds.orEmpty() } +
                counties.flatMap { it.municipalities }.filter { it.id in parameters.municipalityIds.orEmpty() }
            mutableState.update {
                it.copy(
                    parameters = SearchParametersUiState(
                        location = LocationSelection(regions.takeIf { ids.isNotEmpty() }.orEmpty(), parameters.neighbouringCounties),
                        category = parameters.categoryId?.let { id -> categoriesList.firstOrNull { c -> c.id == id } },
                        text = parameters.text.orEmpty(),
                        sort = parameters.sort,
                        filters = parameters.filters
                    )
                )
            }
            // Runs after the state update in this coroutine, so the search uses the parameters
            // just set.
            fetch()
        }
    }

    /** Location ids come as strings from the sheet; they name counties or municipalities. */
    private fun selectionOf(ids: List<String>, neighbouringCounties: Boolean): LocationSelection {
        // Only County entries of the loaded list are searched; their municipalities are reached
        // through them.
        val counties = mutableState.value.locations.list.filterIsInstance<Region.County>()
        // Ids that do not parse as integers are dropped.
        val wanted = ids.mapNotNull { it.toIntOrNull() }
        // Municipalities are searched only when no county matches. Example: ids ["3", "41"] with 3
        // a county give county 3 alone, and 41 is ignored.
        val regions: List<Region> = counties.filter { it.id in wanted }
            .ifEmpty { counties.flatMap { it.municipalities }.filter { it.id in wanted } }
        return LocationSelection(regions, neighbouringCounties)
    }

    /** Saves the current search parameters under [name]; the outcome goes out as an effect. */
    private fun saveSearch(name: String, notify: Boolean) {
        // Parameters are read before launching, so changes made while the request runs do not
        // affect what is saved.
        val parameters = mutableState.value.parameters.toSearchParameters()
        viewModelScope.launch(Dispatchers.IO) {
            when (val result = savedSearchRepository.create(name, notify, parameters)) {
                is Result.Success -> mutableEffects.emit(SearchEffect.Saved)
                is Result.Failure -> mutableEffects.emit(SearchEffect.SaveFailed(result.error as ApiResult))
            }
        }
    }

    private fun refreshCategories() {
        viewModelScope.launch(Dispatchers.IO) {
            when (val result = categoryRepository.fetchItems()) {
                is Result.Success -> {
                    // Both the flat list used for lookups and the displayed tree and nodes are
                    // replaced together.
                    categoriesList = result.value.flat
                    mutableState.update {
                        it.copy(categories = it.categories.copy(totalItemCount = result.value.totalItemCount, tree = result.value.flat, nodes = result.value.hierarchical))
                    }
                }
                is Result.Failure -> (result.error as? ApiResult)?.let { mutableEffects.emit(SearchEffect.Alert(it)) }
            }
        }
    }

    private fun refreshLocations() {
        viewModelScope.launch(Dispatchers.IO) {
            // A success replaces the list and recomputes the previous selection from it; a failure
            // only alerts.
            when (val result = locationRepository.fetchLocations()) {
                is Result.Success -> mutableState.update {
                    it.copy(locations = it.locations.copy(
                        list = result.value,
                        previousSelection = locationRepository.getPreviousSelection(result.value)
                    ))
                }
                is Result.Failure -> (result.error as? ApiResult)?.let { mutableEffects.emit(SearchEffect.Alert(it)) }
            }
        }
    }

    private fun countCategoryResults(categoryId: Int?) {
        // Parameters are read once; the count runs with their text and location but with the
        // candidate categoryId, not the current category.
        val p = mutableState.value.parameters
        mutableState.update { it.copy(categories = it.categories.copy(isLoadingResultCount = true)) }
        viewModelScope.launch(Dispatchers.IO) {
            // Blank text is sent as null.
            val result = itemRepository.countResults(p.text.ifBlank { null }, false, p.location.toCountyIdsWithNeighbours(), p.location.toMunicipalityIds(), categoryId)
            // A failed count keeps the earlier result count; the loading flag is cleared either
            // way.
            mutableState.update {
                it.copy(categories = it.categories.copy(
                    resultCount = (result as? Result.Success)?.value ?: it.categories.resultCount,
                    isLoadingResultCount = false
                ))
            }
        }
    }

    private fun countLocationResults(selection: LocationSelection) {
        // The candidate selection is counted with the current text and the current category.
        val p = mutableState.value.parameters
        mutableState.update { it.copy(locations = it.locations.copy(isLoadingResultCount = true)) }
        viewModelScope.launch(Dispatchers.IO) {
            val result = itemRepository.countResults(p.text.ifBlank { null }, false, selection.toCountyIdsWithNeighbours(), selection.toMunicipalityIds(), p.category?.id)
            mutableState.update {
                it.copy(locations = it.locations.copy(
                    resultCount = (result as? Result.Success)?.value ?: it.locations.resultCount,
                    isLoadingResultCount = false
                ))
            }
        }
    }

    /** Ignored while a page is loading or the last page is shown. */
    private fun loadMoreResults() {
        val current = mutableState.value
        // The check and the flag set happen on the calling thread before launching, so a second
        // call that arrives after the flag is set returns here.
        if (!current.hasMoreResults || current.isLoadingMoreResults) return
        mutableState.update { it.copy(isLoadingMoreResults = true) }
        viewModelScope.launch(Dispatchers.IO) {
            // Example: after page 1, page is 2; with pageCount 3 more results remain, and after
            // page 3 hasMoreResults becomes false.
            val page = currentPage + 1
            // Uses the parameters from the snapshot taken above, together with the first page's
            // date.
            when (val result = itemRepository.search(PAGE_SIZE, page, firstPageDate, parameters = current.parameters.toSearchParameters())) {
                is Result.Success -> {
                    // currentPage moves only on success, so a failed request retries the same page
                    // next time.
                    currentPage = page
                    mutableState.update {
                        it.copy(
                            items = it.items + mapItemsFor(result.value.items),
                            totalResultsCount = result.value.totalCount,
                            hasMoreResults = result.value.pageCount > page
                        )
                    }
                }
                is Result.Failure -> (result.error as? ApiResult)?.let { mutableEffects.emit(SearchEffect.Warning(it)) }
            }
            // Cleared after either outcome so loading more is possible again.
            mutableState.update { it.copy(isLoadingMoreResults = false) }
        }
    }

    /**
     * Reset the page to its initial-load state.
     */
    fun applyFilter(filter: User?) {
        // Only the page state changes; the argument is not read.
        mutableState.update {
            it.copy(
                pageState = SearchPageState.InitialLoad
            )
        }
    }

    /**
     * Fetch items, update remaining times, and load history in parallel.
     * Looks up favorite IDs from the already-synced [favorites] flow and
     * patches them into the item list.
     */
    fun initLoad(filter: User? = authRepository.getCurrentUser()) {
        // The default argument asks authRepository for the current user at call time.
        mutableState.update {
            it.copy(
                user = filter,
                statusMessage = null
            )
        }
        // The four calls below each launch separately and do not wait on each other, so refresh
        // and loadFavoritesFor read whatever items are in state when they run, which may be before
        // this fetch replaces them.
        fetch()
        refresh()
        loadFavoritesFor()
        load()
    }

    /**
     * Load history, then reassign to UI state
     */
    fun load() {
        viewModelScope.launch(Dispatchers.IO) {
            // Starts another collection of the history flow through ResultsCollector, apart from
            // the one started in init.
            invokeLoad()
        }
    }

    private var fetchJob: Job? = null

    fun fetch() {
        // Cancelling the previous fetch means only the latest request can write its result to
        // state.
        fetchJob?.cancel()
        fetchJob = viewModelScope.launch(Dispatchers.IO) {
            mutableState.update {
                it.copy(
                    pageState = SearchPageState.InitialLoad
                )
            }
            when (val fetchItems = invokeFetch()) {
                is Result.Success -> mutableState.update {
                    // Set inside the update block together with the new items so paging restarts
                    // from page one.
                    currentPage = 1
                    firstPageDate = fetchItems.value.dateTime
                    it.copy(
                        items = mapItemsFor(fetchItems.value.items),
                        totalResultsCount = fetchItems.value.totalCount,
                        hasMoreResults = fetchItems.value.pageCount > 1,
                        pageState = if (fetchItems.value.items.isEmpty())
                            SearchPageState.Refreshing
                        else
                            SearchPageState.Success
                    )
                }
                is Result.Failure -> mutableState.update {
                    // A failure keeps the current items; statusMessage becomes null when the error
                    // is not an ApiResult.
                    it.copy(
                        statusMessage = fetchItems.error as? ApiResult,
                        pageState = SearchPageState.Error
                    )
                }
            }
        }
    }

    fun refresh() {
        viewModelScope.launch(Dispatchers.IO) {
            // The time update is computed from the items in state now; merge applies it in yet
            // another coroutine.
            merge(invokeRefresh())
        }
    }

    /**
     * Merge data into the current UI state
     */
    private fun merge(timeUpdate: UpdateTimeUseCaseResult) {
        viewModelScope.launch(Dispatchers.IO) {
            invokeMerge(timeUpdate)
        }
    }

    // ── intents ───────────────────────────────────────────────────────────────

    /** Update the search query. */
    fun onQueryChange(raw: String) {
        // Only stores the text; it does not search or change suggestions.
        mutableState.update { s -> s.copy(query = raw) }
    }

    /** Toggle the favorite status of a single item. */
    fun toggleFavorite(id: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            // If no listed item has this id, the coroutine returns without calling the repository.
            invokeToggle(mutableState.value.items.find { it.id == id } ?: return@launch, id)
        }
    }

    /** Dismiss the status message banner without reloading. */
    fun clearStatus() {
        mutableState.update { it.copy(statusMessage = null) }
    }

    // ── private helpers ───────────────────────────────────────────────────────

    private suspend fun invokeLoad() {
        historyRepository.observeHistory()
            .collect(ResultsCollector(this))
    }

    /**
     * Sends no page or date, unlike loadMoreResults, with the parameters currently in state.
     */
    private suspend fun invokeFetch() = itemRepository.search(PAGE_SIZE, parameters = mutableState.value.parameters.toSearchParameters())

    /**
     * Feeds the current items to the time updater; invokeMerge applies the result.
     */
    private fun invokeRefresh() = timeUpdater.updateItems(mutableState.value.items)

    private suspend fun invokeMerge(timeUpdate: UpdateTimeUseCaseResult) {
        val items = mutableState.value.items.map { item ->
            val freshData = timeUpdate.items.firstOrNull { it.id == item.id }
            var updated = item

            // Fresh data is applied only if it does not report fewer bids. Example: an item
            // showing 4 bids with fresh data showing 3 is left unchanged, while fresh data showing
            // 4 or 5 replaces its leading bid text and closing flag.
            if (freshData != null && item.numberOfBids <= freshData.numberOfBids) {
                updated = item.copy(leadingBidFormatted = freshData.leadingBidFormatted)
                updated = updated.copy(isClosing = freshData.isClosing)
            }

            updated
        }
        // The whole item list is replaced by the one computed from the snapshot read above.
        mutableState.update {
            it.copy(items = items)
        }
    }

    /**
     * Items are rebuilt for display with the favorite flag taken from the synced favorite ids.
     */
    private fun mapItemsFor(items: List<ItemSummary>): List<AuctionSummary> =
        items.map { it.buildSummaryView(formatUseCases, syncedTimeRepository, favoriteIds.contains(it.id)) }

    /**
     * Nothing is fetched while no user is signed in. A failed fetch leaves the items as they are.
     */
    private suspend fun loadFavoritesIfAuthenticated(
        userId: Int?,
        fetch: suspend (SearchUiState) -> Result<List<ItemSummary>>,
        update: (List<AuctionSummary>) -> Unit
    ) {
        // No signed-in user id means no request and no change.
        if (userId == null) return
        val result = fetch(mutableState.value)
        if (result is Result.Success) {
            // The fetched items are mapped with the current favorite ids before being handed to
            // update.
            update(mapItemsFor(result.value))
        }
    }

    private fun loadFavoritesFor() {
        viewModelScope.launch(Dispatchers.IO) {
            loadFavoritesIfAuthenticated(
                userId = mutableState.value.user?.id,
                fetch = {
                    itemRepository.loadLocations(
                        it.items.mapNotNull { item -> item.id.takeIf { it > 0 } }.distinct()
                    )
                },
                update = { updatedItems ->
                    while (true) {
                        val current = mutableState.value
                        // Retries until the swap succeeds, replacing current items that have a
                        // fetched counterpart with the same id.
                        if (mutableState.compareAndSet(current, current.copy(items = current.items.map { i -> updatedItems.firstOrNull { u -> u.id == i.id } ?: i }))) break
                    }
                }
            )
        }
    }

    /**
     * Re-checks the given auctions after [delay] and patches the refreshed
     * items into the state.
     */
    private suspend fun invokeLoad(
        delay: Long,
        siteId: List<Int>
    ) {
        // Waits the given number of milliseconds, reloads the listed ids, and replaces each
        // returned item by id; a failure is only logged.
        delay(delay)
        when (val fetch = itemRepository.loadLocations(siteId)) {
            is Result.Success ->
                mapItemsFor(fetch.value).forEach { item ->
                    updateItem(item)
                }
            is Result.Failure ->
                Logger.d { "SearchViewModel: Unable to verify auction end, request failed with error: ${fetch.error}" }
        }
    }

    private fun updateItem(item: AuctionSummary) {
        // Replaces the item with the same id; if no listed item has it, the list is unchanged.
        mutableState.update {
            it.copy(
                items = it.items.map { i -> if (item.id == i.id) item else i }
            )
        }
    }

    private suspend fun invokeToggle(
        item: AuctionSummary,
        id: Int
    ) {
        // The new value is the opposite of the flag on the item passed in, read when the toggle
        // started.
        val newFav = !item.isFavorite
        val apiResult = favoriteRepository.setFavorite(id, newFav)
        // The item's isFavorite is not changed here; it changes when the favorites flow emits and
        // FavoritesCollector re-patches the items.
        when (apiResult) {
            is Result.Failure -> {
                Logger.e { "SearchViewModel toggleFavorite: failed with error ${apiResult.error}" }
                // A failure is logged and shown through an effect; the item keeps its current
                // flag.
                mutableEffects.emit(SearchEffect.ShowError(apiResult.error as ApiResult))
            }
            is Result.Success ->
                analytics.trackFavoriteToggle(item, newFav)
        }
        // favoriteLoading is cleared for this id after either outcome.
        mutableState.update { s ->
            s.copy(
                items = s.items.map { i ->
                    if (i.id == id) {
                        i.copy(
                            favoriteLoading = false
                        )
                    } else {
                        i
                    }
                }
            )
        }
    }

    private class UserCollector(
        private val viewModel: SearchViewModel
    ) : FlowCollector<User?> {

        /**
         * The user is written to state before loadFavoritesFor is called, because that call reads
         * the user id from state.
         */
        override suspend fun emit(value: User?) {
            viewModel.mutableState.update {
                it.copy(isLoggedIn = value != null, user = value)
            }
            viewModel.loadFavoritesFor()
        }
    }

    private class FavoritesCollector(
        private val viewModel: SearchViewModel
    ) : FlowCollector<List<Int>> {

        /**
         * The id set is replaced before re-patching, so items built later by mapItemsFor also see
         * the new favorites.
         */
        override suspend fun emit(ids: List<Int>) {
            val changed = viewModel.favoriteIds != ids
            viewModel.favoriteIds.clear()
            viewModel.favoriteIds.addAll(ids)
            // Every listed item gets isFavorite set from whether its id is in the new set.
            if (changed) {
                // Re-patch current items
                viewModel.mutableState.value.items.map { item ->
                    item.copy(
                        isFavorite = viewModel.favoriteIds.contains(element = item.id)
                    )
                }.also { updated ->
                    while (true) {
                        val current = viewModel.mutableState.value
                        // The list computed above is kept across retries; only the rest of the
                        // state is re-read.
                        if (viewModel.mutableState.compareAndSet(
                                current,
                                current.copy(items = updated)
                            )
                        ) break
                    }
                }
            }
        }
    }

    private class ResultsCollector(private val viewModel : SearchViewModel
    ) : FlowCollector<List<RecentItem>> {

        override suspend fun emit(value: List<RecentItem>) {
            // A history entry's position becomes its suggestion id, and category entries with no
            // match in categoriesList are dropped. Example: [text "a", unknown category, text "b"]
            // gives suggestions with ids 0 and 2.
            val suggestions = value.mapIndexedNotNull { i, item ->
                when (item) {
                    is RecentItem.Query ->
                        SearchSuggestion.Text(id = i, text = item.text)
                    is RecentItem.Category -> {
                        val found =
                            CategoryFormatter.findCategory(item.id, viewModel.categoriesList)
                        found?.let {
                            SearchSuggestion.Category(
                                id = i, text = it.name, categoryId = item.id,
                                rootCategoryId = it.rootId, rootCategoryIcon = it.rootIcon
                            )
                        }
                    }
                }
            }
            // Only the suggestions are replaced; the rest of the results state is kept.
            viewModel.mutableState.update {
                it.copy(results = it.results.copy(suggestions = suggestions))
            }
        }
    }

    private class EventCollector(
        private val viewModel: SearchViewModel
    ) : FlowCollector<ConnectionState> {

        override suspend fun emit(event: ConnectionState) {
            // Only Update events change state; other connection states are ignored.
            when (event) {
                is ConnectionState.Update -> {
                    // Patch the live-updated item
                    while (true) {
                        // Each retry recomputes from the latest state, so a concurrent change is
                        // not lost; only the item whose id matches the event is rebuilt with the
                        // event's data.
                        val current = viewModel.mutableState.value
                        var updated =
                            current.items.map { item ->
                                if (item.id == event.id) {
                                    item.rebuildSummaryView(
                                        formatUseCases = viewModel.formatUseCases,
                                        syncedTimeRepository = viewModel.syncedTimeRepository,
                                        details = event.data
                                    )
                                } else item
                            }
                        if (viewModel.mutableState.compareAndSet(
                                current,
                                current.copy(items = updated)
                            )
                        ) break
                    }
                }
                else -> { /* no-op */ }
            }
        }
    }
}

/**
 * Runs [action] with the value of a success and passes a failure over.
 */
private inline fun <T> Result<T>.onSuccess(action: (T) -> Unit): Result<T> {
    // Returns the receiver unchanged, so calls can be chained whatever the outcome.
    if (this is Result.Success) action(value)
    return this
}

/**
 * A favourite set or cleared from a search page: an addition names the item, a removal only the
 * page.
 */
internal fun Analytics.trackFavoriteToggle(item: AuctionSummary, added: Boolean) {
    // An addition sends item details with the page type; a removal sends only the page type.
    if (added) {
        track(
            "AddFavorite", mapOf(
                "Object" to item.name,
                "ObjectID" to item.id.toString(),
                "RSP" to item.resPriceReached,
                "PageType" to "search",
                "Category" to item.analyticsCategory,
                "CategoryID" to item.analyticsCategoryId,
            )
        )
    } else {
        track("RemoveFavorite", mapOf("PageType" to "search"))
    }
}
