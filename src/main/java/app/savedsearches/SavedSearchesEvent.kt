/*
 * Failure outcomes each carry the ApiResult to describe, while the three success outcomes carry no
 * data and are data objects, so each is one shared instance that compares equal on every emission.
 */
package app.savedsearches

import app.model2.ApiResult

/**
 * One-shot outcomes of saved-search actions, for messages the screens show once.
 */
sealed class SavedSearchesEvent {
    data class Error(val error: ApiResult) : SavedSearchesEvent()
    data class NotifyFailed(val error: ApiResult) : SavedSearchesEvent()
    data class NotifyAllFailed(val error: ApiResult) : SavedSearchesEvent()
    data object NameUpdated : SavedSearchesEvent()
    data object Deleted : SavedSearchesEvent()
    data class DeleteFailed(val error: ApiResult) : SavedSearchesEvent()
    data object AllDeleted : SavedSearchesEvent()
    data class DeleteAllFailed(val error: ApiResult) : SavedSearchesEvent()
}
