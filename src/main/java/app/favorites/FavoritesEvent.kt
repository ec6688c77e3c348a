/*
 * Defines the one-off error event that the favorites screen emits.
 */
package app.favorites

import app.model2.ApiResult

sealed class FavoritesEvent {
    data class Error(val error: ApiResult): FavoritesEvent()
}
