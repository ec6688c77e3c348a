/*
 * Represents a suggestion as either history text or a category, each with its text and start and
 * end match indexes that default to zero.
 */
package app.search

sealed class SuggestionEntry {
    abstract val text: String
    /**
     * Nothing here ties the two indexes to the text length or to each other's order.
     */
    abstract val matchIndexStart: Int
    abstract val matchIndexEnd: Int

    data class HistoryText(
        val id: Int,
        override val text: String,
        override val matchIndexStart: Int = 0,
        override val matchIndexEnd: Int = 0,
    ) : SuggestionEntry()

    data class Category(
        val id: Int,
        override val text: String,
        override val matchIndexStart: Int = 0,
        override val matchIndexEnd: Int = 0,
        val categoryId: Int,
        val rootCategoryId: Int,
        val rootCategoryIcon: String?,
    ) : SuggestionEntry()
}
