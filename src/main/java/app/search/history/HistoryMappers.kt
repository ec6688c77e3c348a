package app.search.history

import app.catalog.RecentItem
import se.talrorio.app.search.data.local.model.CategoryHistoryEntity
import se.talrorio.app.search.data.local.model.TextHistoryEntity

/**
 * Extension functions for mapping Realm entities to domain models.
 */

fun CategoryHistoryEntity.toCategoryDomain(): RecentItem.RecentCategory {
    // The timestamp is converted to epoch seconds here, so ordering by it compares whole seconds.
    return RecentItem.RecentCategory(
        timestamp = createdAt.toEpochSeconds(),
        categoryId = id
    )
}

/**
 * The stored text becomes the query unchanged, with the same seconds-based timestamp.
 */
fun TextHistoryEntity.toTextDomain(): RecentItem.RecentQuery {
    return RecentItem.RecentQuery(timestamp = createdAt.toEpochSeconds(), query = text)
}
