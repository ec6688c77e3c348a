/*
 * Models a search suggestion as either plain text or a category, and each kind exposes its display
 * text.
 */
package app.search

sealed class SearchSuggestion {
    abstract val text: String

    data class Text(
        val id: Int,
        override val text: String
    ) : SearchSuggestion()

    data class Category(
        val id: Int,
        override val text: String,
        val categoryId: Int,
        val rootCategoryId: Int,
        val rootCategoryIcon: String?,

    ) : SearchSuggestion()
}
