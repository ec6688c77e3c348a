/*
 * Keeps the favorite item ids in a StateFlow and fills it from the API, either from full favorite
 * items or from ids alone. It also changes the list optimistically when one item is toggled.
 * loadFavorites replaces the ids with those of the returned items, and a forced syncFavorites
 * replaces them with the fetched ids. setFavorite edits the list before the request and reverses
 * that edit on a failure it does not accept. The updating flag makes a forced sync return early
 * while another one is still pending.
 */
package app.auction.repository

import app.data.remote.toProfileModel
import app.model2.ItemSummary
import app.network.ApiResult
import app.network.ApiService
import app.network.toErrorModel
import app.outcome.Result
import app.outcome.failure
import app.outcome.success
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class FavoriteRepository(
    private val rest: ApiService
) {
    private var updating = false
    private val mutableFavorites = MutableStateFlow<List<Int>>(listOf())
    val favorites: StateFlow<List<Int>> = mutableFavorites

    suspend fun emitUpdate() {
        // Clears the ids; if the list is already empty, StateFlow treats the equal value as no
        // change and collectors are not notified.
        mutableFavorites.emit(listOf())
    }

    suspend fun loadFavorites(): Result<List<ItemSummary>> {

        return when (val apiResponse = rest.getFavorites()) {
            is ApiResult.ApiError -> failure(apiResponse.toErrorModel())
            is ApiResult.Success -> {
                val items = apiResponse.value.items
                mutableFavorites.emit(items.map { it.id })
                return success(items.map { it.toProfileModel() })
            }
        }
    }

    /**
     * With force false nothing is fetched: the ids are cleared and success is returned.
     */
    suspend fun syncFavorites(force: Boolean): Result<Unit> {
        if (!force) {
            emitUpdate()
            return success(Unit)
        }

        // A forced sync that starts while another is waiting on the server reports success without
        // fetching.
        if (updating) {
            return success(Unit)
        }

        updating = true

        return when (val response = rest.getFavoriteIds()) {
            is ApiResult.ApiError -> {
                // Reset on both branches so a failed sync does not block later forced syncs.
                updating = false
                failure(response.toErrorModel())
            }

            is ApiResult.Success -> {
                mutableFavorites.emit(response.value)
                updating = false
                success(Unit)
            }
        }
    }


    suspend fun setFavorite(itemId: Int, enabled: Boolean): Result<Unit> {
        // With favorites [3, 5], setFavorite(7, true) emits [3, 5, 7] before the request; +=
        // appends even if 7 is present, and -= removes only the first match.
        val currentFavorites = favorites.value.toMutableList()
        if (enabled) {
            currentFavorites += itemId
        } else {
            currentFavorites -= itemId
        }
        mutableFavorites.emit(currentFavorites)

        return when (val response = rest.setFavorite(itemId, enabled)) {
            is ApiResult.Success -> success(Unit)
            is ApiResult.ApiError -> {
                // The server already has the requested state, so the optimistic update stands
                if (response.hasStatusAndError(409, "already_favorite") ||
                    response.hasStatusAndError(409, "already_not_favorite")
                ) {
                    return success(Unit)
                }

                // Built from the current value, not the earlier snapshot, so changes made by other
                // calls during the request are kept.
                val rollbackFavorites = favorites.value.toMutableList()
                if (enabled) {
                    rollbackFavorites -= itemId
                } else {
                    rollbackFavorites += itemId
                }
                mutableFavorites.emit(rollbackFavorites)
                failure(response.toErrorModel())
            }
        }
    }
}
