/*
 * Defines the closed set of actions that the search feature accepts, as one sealed hierarchy, so a
 * `when` over `SearchAction2` can cover every case without an `else` branch. Each action passes a
 * label string to the base class. Actions with data carry it as constructor fields, and the
 * argument-free ones are singletons.
 */
package app.search

import app.catalog.AuctionSort
import se.talrorio.app.search.domain.Filters
import se.talrorio.app.search.domain.SearchParameters

/**
 * Every subclass passes its own name as the label, except two cases: subtypes of Analytics all
 * share "Analytics", and GetSearchSuggestions passes null.
 */
sealed class SearchAction2(val label: String?) {
  sealed class Analytics : SearchAction2("Analytics") {
    data object SaveSearchStart : Analytics()
  }

  /**
   * This is the only action whose label is null.
   */
  data class GetSearchSuggestions(val text: String) : SearchAction2(null)

  data class DeleteHistory(val item: SearchSuggestion) : SearchAction2("DeleteHistory")

  data object ClearHistory : SearchAction2("ClearHistory")

  data class SetTextQuery(val text: String) : SearchAction2("SetTextQuery")

  data class SaveTextQueryToHistory(val query: String) : SearchAction2("SaveTextQueryToHistory")

  /**
   * A caller that omits it gets save = true, so only an explicit false turns it off.
   */
  data class SetLocation(
    val locations: List<String>,
    val neighbouringCounties: Boolean,
    val save: Boolean = true
  ) : SearchAction2("SetLocation")

  /**
   * Carries the same location fields as SetLocation but has no save flag.
   */
  data class GetLocationResultCount(
    val locations: List<String>,
    val neighbouringCounties: Boolean
  ) : SearchAction2("GetLocationResultCount")

  data object RefreshLocations : SearchAction2("RefreshLocations")

  /**
   * A null categoryId is accepted here and in GetCategoryResultCount, while SaveCategoryToHistory
   * requires a non-null Int.
   */
  data class SetCategory(val categoryId: Int?) : SearchAction2("SetCategory")

  data class GetCategoryResultCount(val categoryId: Int?) : SearchAction2("GetCategoryResultCount")

  data class SaveCategoryToHistory(val categoryId: Int) :
    SearchAction2("SaveCategoryToHistory")

  data object RefreshCategories : SearchAction2("RefreshCategories")

  data class SetFilters(val filters: Filters) : SearchAction2("SetFilters")

  data class SetSort(val sort: AuctionSort) : SearchAction2("SetSort")

  data object Reset : SearchAction2("Reset")

  data class StartWithUrl(val url: String) : SearchAction2("StartWithUrl")

  data class StartWithParameters(val parameters: SearchParameters) :
    SearchAction2("StartWithParameters")

  data object Start : SearchAction2("Start")

  data object Refresh : SearchAction2("Refresh")

  data object Search : SearchAction2("Search")

  data object LoadMoreResults : SearchAction2("LoadMoreResults")

  data class SaveSearch(val name: String, val notify: Boolean) :
    SearchAction2("SaveSearch")

  data object Stop : SearchAction2("Stop")

  data class ToggleFavorite(val id: Int) : SearchAction2("ToggleFavorite")
}
