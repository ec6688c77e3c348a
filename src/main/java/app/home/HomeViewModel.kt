/*
 * Keeps a shared uiState in step with three flows: a user flow, a list of favorite ids and
 * connection events, each handled by its own collector. When the user id changes, the collector
 * clears per-user data, asks the favorite repository to emit, and reloads home data and favorites
 * if shouldRefresh allows. A new id list re-marks the items in the three sections and in the
 * response section. The private run helpers call repositories for favorites, saved searches,
 * categories, searches and config values, and runAuctionCheck rebuilds item summaries after a
 * delay.
 */
package app.home

import app.auction.repository.ConfigRepository
import app.auction.repository.ConnectionState
import app.model2.ItemSummary
import app.model2.RequestError
import app.model2.User
import app.model2.buildSummaryView
import c3.a_2
import co.touchlab.kermit.Logger
import co.touchlab.kermit.Severity
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import se.talrorio.app.search.domain.SearchParameters

class HomeViewModel
{
    // Last id list from FavoritesCollector; runAuctionCheck also reads it to mark rebuilt
    // summaries.
    private val expandedIds: MutableList<Int> = mutableListOf()

    // Last user seen by SearchStateCollector; null when no user is present.
    private var session: User? = null


    private inner class SearchStateCollector : FlowCollector<User?> {
        override suspend fun emit(value: User?) {
            // Runs before the switch check, so isSearching follows every emission, even a repeat.
            uiState.update { it.copy(isSearching = value != null) }

            // Compares ids: null then null, or user 5 then user 5, is no switch; null then a user,
            // or the reverse, is one.
            val switchedSession: Boolean = session?.id != value?.id

            session = value

            if (!switchedSession) {
                return;
            }

            // Clears the previous user's watch list and response before any reload.
            uiState.update { it.copy(itemWatchListResponse = emptyList(), response = BackgroundModifiers()) }

            favoriteRepository.emitUpdate();


            if (uiState.value.shouldRefresh()) {
                loadHomeData()
                syncFavoritesFor()
            }
        }
    }


    private inner class FavoritesCollector : FlowCollector<List<Int>> {
        override suspend fun emit(value: List<Int>) {
            // List equality is ordered, so the same ids in a new order still count as a change.
            val hasChanges: Boolean = !expandedIds.equals(value)

            // Replaced before the early return, so the stored order always follows the latest
            // emission.
            expandedIds.clear()
            expandedIds.addAll(value)

            // Re-marks every item of a section as favorite or not from the current ids
            val markFavorites = { items: List<ItemSummary> -> items.map { item -> item.copy(isFavorite = expandedIds.contains(item.id)) } }

            if (!hasChanges) {
                return
            }

            // One update applies the same marking to all four item lists.
            uiState.update { state -> state.copy(firstSection = state.firstSection.copy(items = markFavorites(state.firstSection.items)), secondSection = state.secondSection.copy(items = markFavorites(state.secondSection.items)), thirdSection = state.thirdSection.copy(items = markFavorites(state.thirdSection.items)), response = state.response.copy(section = state.response.section.copy(items = markFavorites(state.response.section.items)))) }
        }
    }

    private inner class EventCollector : FlowCollector<ConnectionState> {
        override suspend fun emit(value: ConnectionState) {
            // Every other ConnectionState kind is ignored.
            if (value is ConnectionState.Update) {
                updateItem(value.id, data = value.data)
            }
        }
    }

    // Sorts by auction end time, earliest first; the !! throws on a null item.
    class ListingComparator : Comparator<ItemSummary> {
        override fun compare(o1: ItemSummary?, o2: ItemSummary?): Int {
            return compareValues(
                o1!!.auction.endTime,
                o2!!.auction.endTime
            )
        }
    }

    private suspend fun runLoader() {
        favoriteRepository.loadFavorites()
    }

    private suspend fun runSupportLoader() {
        savedSearchRepository.loadSavedSearches()
    }

    // Waits delayMillis and reloads locations; an a_2.c_2 result rebuilds each summary with its
    // current favorite mark and updates it by id, and an a_2.b_2 result is only logged.
    private suspend fun runAuctionCheck(delayMillis: Long, list: List<ItemSummary>) {
        delay(delayMillis);

        val result = itemRepository.loadLocations(list);

        if (result is a_2.c_2) {
            val auction = result.c()

            val summaries = auction.map { item ->
                item.buildSummaryView(formatUseCases, syncedTimeRepository, expandedIds.contains(item.id))
            }

            for(summary in summaries) {
                updateItem(summary.id, summary = summary)
            }
            return
        } else if (result is a_2.b_2) {
            val error: RequestError = result.c()
            val logger = Logger.Companion
            val tag = logger.tag

            val severity = Severity.Debug
            // Logs only when the configured minimum severity is Debug or lower.
            if (logger.config.minSeverity.compareTo(severity) <= 0) {
                logger.processLog(
                    severity,
                    tag,
                    null,
                    "SearchViewModel: Unable to verify auction end, request failed with error: $error"
                )
            }
        }
    }

    private suspend fun runCountLoad() {
        categoryRepository.fetchItems()
    }

    // All three search loaders request 15 items that have not ended, using the given parameters.
    private suspend fun runSearchLoadFirst(parameters: SearchParameters) {
        itemRepository.search(15, ended = false, parameters = parameters)
    }

    private suspend fun runSearchLoadSecond(parameters: SearchParameters) {
        itemRepository.search(
            15,
            ended = false,
            parameters = parameters
        )
    }
    private suspend fun runSearchLoadThird(parameters: SearchParameters) {
        itemRepository.search(
            15,
            ended = false,
            parameters = parameters
        )
    }

    // The four config helpers each fetch one key and discard the returned value.
    private suspend fun runSellingUrl() {
        configRepository.fetchValue(ConfigRepository.Key.SELLING_URL);
    }

    private suspend fun runChatUrl() {
        configRepository.fetchValue(ConfigRepository.Key.CHAT_URL);
    }

    private suspend fun runSupportPhone() {
        configRepository.fetchValue(ConfigRepository.Key.SUPPORT_PHONE);
    }

    private suspend fun runInternationalPhone() {
        configRepository.fetchValue(ConfigRepository.Key.SUPPORT_PHONE_INTERNATIONAL);
    }
}
