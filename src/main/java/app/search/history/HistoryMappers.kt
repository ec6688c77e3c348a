/*
 * Converts stored search-history entities into RecentItem domain values, keeping the creation time
 * as epoch seconds plus the category id or query text.
 */
package app.search.history

import app.catalog.RecentItem
import se.talrorio.app.search.data.local.model.CategoryHistoryEntity
import se.talrorio.app.search.data.local.model.TextHistoryEntity

/**
 * Extension functions for mapping Realm entities to domain models.
 */

fun CategoryHistoryEntity.toCategoryDomain(): RecentItem.Category {
    return RecentItem.Category(
        createdEpochSeconds = createdAt.epochSeconds,
        id = id
    )
}

/**
 * Query items carry the searched text, not an id.
 */
fun TextHistoryEntity.toTextDomain(): RecentItem.Query {
    return RecentItem.Query(createdEpochSeconds = createdAt.epochSeconds, text = text)
}
