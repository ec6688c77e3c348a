package app.savedsearch

import app.bid.SavedSearchDto
import app.network.ApiResult
import app.network.ApiService
import app.network.toErrorModel
import app.outcome.Result
import app.outcome.failure
import app.outcome.success
import model.request.SaveSearchDto
import se.talrorio.app.search.domain.SearchParameters

/**
 * The user's saved searches, kept on the server.
 */
class SavedSearchRepository(
    private val rest: ApiService
) {
    /**
     * API errors become a Failure holding the toErrorModel conversion. Each entry is mapped by
     * toSavedSearch, so loaded parameters carry no sort or filters.
     */
    suspend fun getSavedSearches(): Result<List<SavedSearch>> =
        when (val result = rest.getSavedSearches()) {
            is ApiResult.Success -> success(result.value.map { it.toSavedSearch() })
            is ApiResult.ApiError -> failure(result.toErrorModel())
        }

    /**
     * The server needs the name on every update; a null notify leaves notification unchanged.
     */
    suspend fun updateSavedSearch(id: Int, name: String, notify: Boolean? = null): Result<Unit> =
        when (val result = rest.updateSavedSearch(id, name, notify)) {
            is ApiResult.Success -> success(Unit)
            is ApiResult.ApiError -> failure(result.toErrorModel())
        }

    /**
     * Saves a search under [name]; the server keeps its text, category and location, not its sort
     * or filters.
     */
    suspend fun create(name: String, notify: Boolean, parameters: SearchParameters): Result<Unit> =
        when (val result = rest.createSavedSearch(
            SaveSearchDto(
                active = notify,
                title = name,
                category = parameters.categoryId,
                query = parameters.text,
                counties = parameters.countyIds,
                municipalities = parameters.municipalityIds,
                neighbouringCounties = parameters.neighbouringCounties
            )
        )) {
            is ApiResult.Success -> success(Unit)
            is ApiResult.ApiError -> failure(result.toErrorModel())
        }

    /**
     * Sets notification for every saved search in one request, not one per search.
     */
    suspend fun updateSavedSearchNotifyAll(notify: Boolean): Result<Unit> =
        when (val result = rest.setSavedSearchesNotify(notify)) {
            is ApiResult.Success -> success(Unit)
            is ApiResult.ApiError -> failure(result.toErrorModel())
        }

    /**
     * All ids go in one request, so a failure is reported for the whole batch, not per id.
     */
    suspend fun delete(ids: List<Int>): Result<Unit> =
        when (val result = rest.deleteSavedSearches(ids)) {
            is ApiResult.Success -> success(Unit)
            is ApiResult.ApiError -> failure(result.toErrorModel())
        }

    /**
     * The search runs with the default sort and no extra filters, as the server keeps neither.
     */
    private fun SavedSearchDto.toSavedSearch() = SavedSearch(
        id = id,
        name = title,
        description = filtersDescription,
        timestamp = entered,
        notifyEnabled = active,
        parameters = SearchParameters(
            countyIds = counties,
            municipalityIds = municipalities,
            neighbouringCounties = neighbouringCounties,
            categoryId = category,
            text = query
        )
    )
}
