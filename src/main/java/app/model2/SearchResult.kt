/*
 * Holds one page of search hits with its paging counts, total count and dateTime string.
 */
package app.model2

data class SearchResult(
    val pageCount: Int,
    val pageSize: Int,
    val pageItemCount: Int,
    val dateTime: String,
    val totalCount: Int,
    val items: List<ItemSummary>
)
