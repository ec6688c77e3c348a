/*
 * Reads and writes two AuctionSort values as their enum names under separate keys, and falls back
 * to a fixed default when a key has no value.
 */
package search.history

import app.catalog.AuctionSort
import com.russhwolf.settings.Settings

/** Stores the sort order for search results per listing type (ongoing / closed). */
internal class SearchSortSettings(
    private val settings: Settings,
) {
    fun getOngoingSort(): AuctionSort {
        val name = settings.getStringOrNull(KEY_ONGOING_SORT)
        // valueOf throws IllegalArgumentException if the stored name matches no AuctionSort
        // constant; only a missing key yields the default.
        return name?.let { AuctionSort.valueOf(it) }
            ?: AuctionSort.HIGHEST_BID
    }

    fun getClosedSort(): AuctionSort {
        val name = settings.getStringOrNull(KEY_CLOSED_SORT)
        return name?.let { AuctionSort.valueOf(it) }
            ?: AuctionSort.LATEST_CLOSED
    }

    fun setOngoingSort(sort: AuctionSort) {
        settings.putString(KEY_ONGOING_SORT, sort.name)
    }

    fun setClosedSort(sort: AuctionSort) {
        settings.putString(KEY_CLOSED_SORT, sort.name)
    }

    companion object {
        private const val KEY_ONGOING_SORT = "search_ongoing_sort"
        private const val KEY_CLOSED_SORT = "search_closed_sort"
    }
}
