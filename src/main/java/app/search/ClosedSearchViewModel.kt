/*
 * Runs the closed-auction search screen: handleIntent turns each action into a private step, and
 * every step writes into one MutableStateFlow that the screen observes. Start runs load, which
 * fetches the category tree and then the first page; search, loadMoreResults and the category
 * count each go through their own tracked Job, so a newer call or Stop can cancel the older one.
 * Paging depends on currentPage and firstPageDate, which are set by the first page and read by
 * every later page. Favorite flags come from a collector started in init. Category and first-page
 * failures stay in state as loadingError or searchError, while later failures are emitted once as
 * AppIntent.Error.
 */
package app.search

import app.analytics.Analytics
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.auction.repository.ClockSync
import app.auction.repository.FavoriteRepository
import app.auction.repository.GraphQlItemService
import app.auction.repository.SearchRepository
import app.auth.AuthRepository
import app.bid.AuctionSummary
import app.catalog.AuctionSort
import app.catalog.Category
import app.categories.TranslationManager
import app.categories.translateSubtitles
import app.model2.ApiResult
import app.model2.FormatUseCases
import app.model2.ItemSummary
import app.model2.buildSummaryView
import app.outcome.Result
import co.touchlab.kermit.Logger
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import presentation.AppIntent
import search.history.SearchSortSettings
import se.talrorio.app.search.domain.SearchParameters

/**
 * The search over closed (sold) auctions: paged results filtered by one category and sorted by one
 * of the closed sorts. The chosen sort is kept in [SearchSortSettings], so it survives restarts.
 */
class ClosedSearchViewModel internal constructor(
    private val searchRepository: SearchRepository,
    private val favoriteRepository: FavoriteRepository,
    private val syncedTimeRepository: ClockSync,
    private val authRepository: AuthRepository,
    private val sortSettings: SearchSortSettings,
    private val formatUseCases: FormatUseCases,
    private val categoryRepository: GraphQlItemService,
    private val analytics: Analytics,
    private val translationManager: TranslationManager,
) : ViewModel() {

    /**
     * The same size is used for the first page and for every later page, so pageCount from the
     * server stays consistent between them.
     */
    private companion object {
        /**
         * Items fetched per page.
         */
        const val PAGE_SIZE = 15
    }

    /**
     * The saved sort is read only here; setSort writes each new choice both to sortSettings and to
     * state.
     */
    private val mutableState = MutableStateFlow(
        ClosedSearchViewState(parameters = ClosedSearchParametersUiState(sort = sortSettings.getClosedSort()))
    )
    val state: StateFlow<ClosedSearchViewState> = mutableState

    /**
     * No replay: events reach only collectors that are subscribed when they are emitted.
     */
    private val mutableEvents = MutableSharedFlow<AppIntent>()
    /**
     * Failures after the first page are emitted here as AppIntent.Error rather than being kept in
     * state.
     */
    val events: SharedFlow<AppIntent> = mutableEvents

    /**
     * A local copy of the latest favorite ids, so toListItems and toggleFavorite can read it
     * without suspending.
     */
    private val favoriteIds = mutableListOf<Int>()

    /**
     * Set once categories and the first page have loaded; until then every Start loads again.
     */
    private var started = false
    /**
     * The page most recently loaded: searchFirstPage resets it to 1, and loadMoreResults only
     * moves it forward when a page succeeds.
     */
    private var currentPage = 1

    /**
     * Date of the first page, sent with later pages so they continue the same result list.
     */
    private var firstPageDate: String? = null

    /**
     * The load, search, load-more and count jobs are each kept so that a later call or stop can
     * cancel the one still running.
     */
    private var loadJob: Job? = null
    private var searchJob: Job? = null
    private var loadMoreJob: Job? = null
    private var countJob: Job? = null

    /**
     * Both collectors run for as long as viewModelScope lives, so the login flag and the favorite
     * flags keep updating while the screen is stopped.
     */
    init {
        viewModelScope.launch {
            authRepository.userFlow().collect { user ->
                mutableState.update { it.copy(userIsLoggedIn = user != null) }
            }
        }

        // Favorite flags follow the synced favorite ids.
        viewModelScope.launch {
            // The whole list is replaced on every emission, so ids that were unfavorited elsewhere
            // drop out.
            favoriteRepository.favorites.collect { ids ->
                favoriteIds.clear()
                favoriteIds.addAll(ids)
                // Results already on screen are re-flagged; pages loaded later take their flags
                // from toListItems.
                mutableState.update { state ->
                    state.copy(results = state.results.map { it.copy(isFavorite = it.id in favoriteIds) })
                }
            }
        }
    }

    /**
     * The closed search has no text, location or filter parameters and no history, so those
     * actions are ignored.
     */
    fun handleIntent(intent: SearchAction2) {
        // Refresh goes through the same search path as Search, but with refreshing set, so the
        // current results stay visible.
        when (intent) {
            is SearchAction2.Start -> start()
            is SearchAction2.Stop -> stop()
            is SearchAction2.Refresh -> search(refreshing = true)
            is SearchAction2.RefreshCategories -> refreshCategories()
            is SearchAction2.Search -> search()
            is SearchAction2.LoadMoreResults -> loadMoreResults()
            is SearchAction2.ToggleFavorite -> toggleFavorite(intent.id)
            is SearchAction2.SetCategory -> setCategory(intent.categoryId)
            is SearchAction2.GetCategoryResultCount -> getCategoryResultCount(intent.categoryId)
            is SearchAction2.SetSort -> setSort(intent.sort)
            else -> Unit
        }
    }

    /**
     * Loads only the first time, after a loading error, or when a Stop cut the load short.
     */
    private fun start() {
        // A first page that fails does not cause a reload here, because load still sets started;
        // only a category failure leaves loadingError set.
        if (!started || mutableState.value.loadingError != null) {
            load()
        }
    }

    private fun stop() {
        // If load or search was still running, started is cleared, so the next Start reloads the
        // categories as well as the first page.
        if (loadJob?.isActive == true || searchJob?.isActive == true) {
            started = false
        }
        loadJob?.cancel()
        searchJob?.cancel()
        loadMoreJob?.cancel()
        countJob?.cancel()
        // The cancelled coroutines never reach their own clean-up updates, so their busy flags are
        // cleared here.
        mutableState.update {
            it.copy(
                isSearching = false,
                isRefreshing = false,
                isLoadingMoreResults = false,
                categories = it.categories.copy(isLoadingResultCount = false)
            )
        }
    }

    /**
     * Categories first, then the first page. A category failure ends the load as a loading error.
     */
    private fun load() {
        // A new load replaces any load, search or load-more still running, so that no stale page
        // can be written over the new one.
        loadJob?.cancel()
        searchJob?.cancel()
        loadMoreJob?.cancel()
        mutableState.update { it.copy(isLoading = true, loadingError = null, searchError = null) }
        loadJob = viewModelScope.launch {
            when (val result = categoryRepository.fetchItems()) {
                is Result.Success -> mutableState.update {
                    it.copy(
                        categories = it.categories.copy(
                            totalItemCount = result.value.totalItemCount,
                            tree = translated(result.value.flat),
                            nodes = result.value.hierarchical
                        )
                    )
                }

                is Result.Failure -> {
                    Logger.d { "ClosedSearchViewModel start: failed to get categories" }
                    // An error that is not an ApiResult leaves loadingError null; started is still
                    // false in that case, so the next Start reloads.
                    mutableState.update { it.copy(isLoading = false, loadingError = result.error as? ApiResult) }
                    // Returning skips the first page and leaves started unchanged.
                    return@launch
                }
            }
            // started is set only after the first page has been tried, so a Stop during that call
            // cancels before it is set and the next Start loads again.
            searchFirstPage()
            started = true
            mutableState.update { it.copy(isLoading = false) }
        }
    }

    /**
     * A new search clears the results first; a refresh keeps them shown until the new page
     * arrives.
     */
    private fun search(refreshing: Boolean = false) {
        searchJob?.cancel()
        loadMoreJob?.cancel()
        mutableState.update {
            // A refresh only clears the load-more flag. Without this, a refresh taken during a
            // load-more would leave the load-more spinner showing after that job was cancelled.
            if (refreshing) {
                it.copy(isRefreshing = true, searchError = null, isLoadingMoreResults = false)
            } else {
                it.copy(
                    isSearching = true,
                    searchError = null,
                    results = emptyList(),
                    totalResultsCount = 0,
                    hasMoreResults = false,
                    isLoadingMoreResults = false
                )
            }
        }
        // Both busy flags are cleared together, since this job serves both a search and a refresh.
        searchJob = viewModelScope.launch {
            searchFirstPage()
            mutableState.update { it.copy(isSearching = false, isRefreshing = false) }
        }
    }

    private suspend fun searchFirstPage() {
        when (val result = searchRepository.search(PAGE_SIZE, ended = true, parameters = searchParameters())) {
            is Result.Success -> {
                currentPage = 1
                // This date is kept so every later page is asked for against the same result set
                // as page 1.
                firstPageDate = result.value.dateTime
                // For example, pageCount 3 gives hasMoreResults true; pageCount 1 or 0 gives
                // false.
                mutableState.update {
                    it.copy(
                        results = toListItems(result.value.items),
                        totalResultsCount = result.value.totalCount,
                        hasMoreResults = result.value.pageCount > 1
                    )
                }
            }

            is Result.Failure -> {
                Logger.e { "ClosedSearchViewModel search: failed with error ${result.error}" }
                // On a refresh the earlier results stay under the error; on a new search they were
                // already cleared.
                mutableState.update { it.copy(searchError = result.error as? ApiResult) }
            }
        }
    }

    /**
     * Ignored while another page or a new search is loading, or when the last page is shown.
     */
    private fun loadMoreResults() {
        val current = mutableState.value
        // These checks also stop paging while a new search or the first load is still running,
        // since that search would replace the results.
        if (!current.hasMoreResults || current.isLoadingMoreResults || current.isSearching || current.isLoading) {
            return
        }
        // The flag is set before launching, so a second call made before the coroutine starts
        // returns at the check above.
        mutableState.update { it.copy(isLoadingMoreResults = true) }
        loadMoreJob = viewModelScope.launch {
            val page = currentPage + 1
            // The page number and firstPageDate go together, so the server can continue the list
            // it began with page 1.
            when (val result = searchRepository.search(PAGE_SIZE, page, firstPageDate, ended = true, parameters = searchParameters())) {
                is Result.Success -> {
                    // currentPage moves only on success, so after a failure the next load-more
                    // asks for the same page again.
                    currentPage = page
                    // For example, after page 2 of pageCount 3 more pages remain; after page 3 of
                    // 3, hasMoreResults becomes false.
                    mutableState.update {
                        it.copy(
                            results = it.results + toListItems(result.value.items),
                            totalResultsCount = result.value.totalCount,
                            hasMoreResults = result.value.pageCount > page
                        )
                    }
                }

                is Result.Failure -> {
                    // The pages already loaded stay in state.
                    Logger.e { "ClosedSearchViewModel loadMoreResults: failed with error ${result.error}" }
                    (result.error as? ApiResult)?.let { mutableEvents.emit(AppIntent.Error(it)) }
                }
            }
            // This runs after both success and failure, so the next load-more is allowed again.
            mutableState.update { it.copy(isLoadingMoreResults = false) }
        }
    }

    /**
     * Unlike load, this touches neither isLoading nor loadingError, and a failure leaves the
     * current tree in place.
     */
    private fun refreshCategories() {
        viewModelScope.launch {
            when (val result = categoryRepository.fetchItems()) {
                is Result.Success -> {
                    // The translation is a suspending call, so it runs before update, whose lambda
                    // cannot suspend.
                    val tree = translated(result.value.flat)
                    mutableState.update {
                        it.copy(
                            categories = it.categories.copy(
                                totalItemCount = result.value.totalItemCount,
                                tree = tree,
                                nodes = result.value.hierarchical
                            )
                        )
                    }
                }

                is Result.Failure -> {
                    Logger.e { "ClosedSearchViewModel refreshCategories: failed with error ${result.error}" }
                    (result.error as? ApiResult)?.let { mutableEvents.emit(AppIntent.Error(it)) }
                }
            }
        }
    }

    /**
     * A null id clears the category filter; so does an id missing from the loaded categories.
     */
    private fun setCategory(categoryId: Int?) {
        // The lookup uses the flat translated tree, so the chosen category keeps its translated
        // name.
        val category = categoryId?.let { id -> mutableState.value.categories.tree.firstOrNull { it.id == id } }
        mutableState.update { it.copy(parameters = it.parameters.copy(category = category)) }
        // Each change of category starts a new search, which clears the current results.
        search()
    }

    private fun setSort(sort: AuctionSort) {
        // The sort is saved before the search, so it persists even if the search is stopped.
        sortSettings.setClosedSort(sort)
        mutableState.update { it.copy(parameters = it.parameters.copy(sort = sort)) }
        search()
    }

    /**
     * Counts closed items in a category before it is chosen; a null id counts all closed items.
     */
    private fun getCategoryResultCount(categoryId: Int?) {
        // Only the latest count request is kept; a faster selection cancels the previous request.
        countJob?.cancel()
        mutableState.update { it.copy(categories = it.categories.copy(isLoadingResultCount = true)) }
        countJob = viewModelScope.launch {
            // Only categoryId varies between calls; all other arguments are fixed.
            when (val result = searchRepository.countResults(null, true, null, null, categoryId)) {
                is Result.Success -> mutableState.update {
                    // After a failure, the previous resultCount stays in state.
                    it.copy(categories = it.categories.copy(resultCount = result.value))
                }

                is Result.Failure ->
                    Logger.e { "ClosedSearchViewModel getCategoryResultCount: failed with error ${result.error}" }
            }
            // This runs after both success and failure, so the count spinner always ends.
            mutableState.update { it.copy(categories = it.categories.copy(isLoadingResultCount = false)) }
        }
    }

    private fun toggleFavorite(id: Int) {
        // Only items in the current results can be toggled.
        val item = mutableState.value.results.firstOrNull { it.id == id } ?: return
        // This guard keeps repeated taps from sending overlapping requests for the same item.
        if (item.favoriteLoading) {
            Logger.d { "ClosedSearchViewModel: Toggle favorites is loading, ignoring intent for item $id" }
            return
        }

        viewModelScope.launch {
            setFavoriteLoading(id, true)
            // The target comes from favoriteIds and not from the item's own flag, which could
            // still be waiting for the favorites collector.
            val isFavorite = !favoriteIds.contains(id)
            when (val result = favoriteRepository.setFavorite(id, isFavorite)) {
                is Result.Success -> analytics.trackFavoriteToggle(item, isFavorite)

                is Result.Failure -> {
                    Logger.e { "ClosedSearchViewModel toggleFavorite: failed with error ${result.error}" }
                    (result.error as? ApiResult)?.let { mutableEvents.emit(AppIntent.Error(it)) }
                }
            }
            // The loading flag is cleared after both success and failure.
            setFavoriteLoading(id, false)
        }
    }

    private fun setFavoriteLoading(id: Int, loading: Boolean) {
        mutableState.update { state ->
            state.copy(results = state.results.map { if (it.id == id) it.copy(favoriteLoading = loading) else it })
        }
    }

    /**
     * Only category and sort are sent; the other SearchParameters fields keep their defaults.
     */
    private fun searchParameters(): SearchParameters {
        val parameters = mutableState.value.parameters
        return SearchParameters(categoryId = parameters.category?.id, sort = parameters.sort)
    }

    /**
     * Each item's favorite flag is taken from favoriteIds at the moment the item is built.
     */
    private fun toListItems(items: List<ItemSummary>): List<AuctionSummary> =
        items.map { it.buildSummaryView(formatUseCases, syncedTimeRepository, it.id in favoriteIds) }

    /**
     * Category names are translated only when translation is on; the translator is closed after
     * use.
     */
    private suspend fun translated(categories: List<Category>): List<Category> {
        // When translation is off, the input list is returned as it is and no translator is
        // created.
        if (!translationManager.isEnabled()) return categories
        val translator = translationManager.createTranslator()
        val translatedCategories = translateSubtitles(translator, categories)
        translator.close()
        return translatedCategories
    }
}
