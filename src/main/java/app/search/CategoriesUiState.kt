package app.search

import app.catalog.Category
import app.catalog.CategoryNode

/**
 * Category picker state; defaults describe an empty, idle tree.
 */
data class CategoriesUiState(
    val totalItemCount: Int = 0,
    val resultCount: Int = 0,
    val isLoadingResultCount: Boolean = false,
    val tree: List<Category> = emptyList(),
    /** The same categories as a tree, for the category sheets. */
    val nodes: List<CategoryNode> = emptyList(),
)
