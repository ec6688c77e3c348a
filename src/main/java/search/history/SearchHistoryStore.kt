/*
 * Exposes search history, both chosen categories and typed texts, as one merged stream, and
 * forwards add and delete calls to HistoryRepository. observeHistory combines the two repository
 * flows, maps each entity to a RecentItem and orders the union newest first.
 */
package search.history

import app.catalog.RecentItem
import app.search.history.HistoryRepository
import app.search.history.toCategoryDomain
import app.search.history.toTextDomain
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import se.talrorio.app.search.data.local.model.CategoryHistoryEntity
import se.talrorio.app.search.data.local.model.TextHistoryEntity

internal class SearchHistoryStore(
    private val database: HistoryRepository,
) {

    fun observeHistory(): Flow<List<RecentItem>> {
        return combine(database.observeCategories(), database.observeTexts()) { categories, texts ->
            val categoryItems = categories.map { it.toCategoryDomain() }
            val textItems = texts.map { it.toTextDomain() }

            (categoryItems + textItems).sortedWith { a, b ->
                b.createdEpochSeconds.compareTo(a.createdEpochSeconds)
            }
        }
    }

    fun clearHistory() {
        database.clearAll()
    }

    fun addCategory(categoryId: Int) {
        val entity = CategoryHistoryEntity(
            categoryId = categoryId,
        )
        database.saveCategory(entity)
    }

    fun deleteCategory(categoryId: Int) {
        database.deleteCategory(categoryId)
    }

    fun addText(text: String) {
        // Only the empty string is dropped; text made only of whitespace is still saved.
        if (text.isEmpty())
            return
        val entity = TextHistoryEntity(text = text)
        database.saveText(entity)
    }

    fun deleteText(text: String) {
        database.deleteText(text)
    }
}
