/*
 * Wraps GraphQlSource calls for single items, item lists, routes, paged searches and result
 * counts, turning each GraphQlResult into an app Result. An Error response is converted with
 * toResult. A Success whose needed data is null usually becomes failure(ApiResult.Other). search
 * translates SearchParameters into queryRoutes arguments. When exactly one county is chosen with
 * neighbouring counties on, it first asks LocationSelectionRepository.fetchLocations for that
 * county's neighbours, which hits the network only while that repository's cache is empty.
 */
package app.auction.repository

import app.model2.ApiResult
import app.model2.SearchResult
import app.catalog.AuctionSort
import app.catalog.ReachedState
import app.data.remote.GraphQlSource
import app.data.remote.GraphQlResult
import app.data.remote.toAuctionSummaryFromList
import app.data.remote.toDetails
import app.data.remote.toPage
import app.data.remote.toQueryValue
import app.data.remote.toResult
import app.data.remote.toSummaries
import app.outcome.Result
import app.outcome.failure
import app.outcome.success
import se.talrorio.app.search.domain.SearchParameters
import app.nullIfBlank

class SearchRepository(
    private val graphQL: GraphQlSource,
    private val locationRepository: LocationSelectionRepository
) {
    /**
     * A Success with null data, or data whose toDetails gives null, is reported as ApiResult.Other
     * rather than as an empty success.
     */
    suspend fun loadLocation(id: Int) =
        graphQL.itemById(id).let { response ->
            when (response) {
                is GraphQlResult.Success -> response.data?.toDetails()
                    ?.let { success(it) }
                    ?: failure(ApiResult.Other)

                is GraphQlResult.Error -> failure(response.toResult())
            }
        }

    /**
     * Null entries of the response data are skipped; missing data gives an empty list.
     */
    suspend fun loadLocations(ids: List<Int>) =
        graphQL.itemsByIds(ids).let { response ->
            when (response) {
                is GraphQlResult.Success -> success(response.data.orEmpty().toSummaries())
                is GraphQlResult.Error -> failure(response.toResult())
            }
        }

    /**
     * Routes are always requested sorted by shortest time. Null entries are skipped, but null data
     * or a null items list becomes a failure.
     */
    suspend fun loadRoutes(locationId: Int) =
        graphQL.routes(locationId, AuctionSort.SHORTEST_TIME.toQueryValue()).let { response ->
            when (response) {
                is GraphQlResult.Success -> response.data?.items?.filterNotNull()?.map { it.toAuctionSummaryFromList() }
                    ?.let { success(it) }
                    ?: failure(ApiResult.Other)

                is GraphQlResult.Error -> failure(response.toResult())
            }
        }

    suspend fun search(
        pageSize: Int,
        page: Int = 1,
        firstPageDate: String? = null,
        ended: Boolean? = false,
        parameters: SearchParameters
    ): Result<SearchResult> {
        // A mutable copy, so adding neighbour county ids never changes the caller's parameters.
        val countyIds = parameters.countyIds?.toMutableList()
        // Counties are widened with their neighbouring counties only when exactly one county is
        // chosen; with zero or several ids the list is sent unchanged. A failed location fetch
        // aborts the whole search instead of searching without the extra ids.
        if (parameters.neighbouringCounties && countyIds != null && countyIds.size == 1) {
            // Example: countyIds [5] and county 5 with neighbourIds [4, 6] give [5, 4, 6]. If no
            // fetched county has id 5, the list stays [5].
            when (val result = locationRepository.fetchLocations()) {
                is Result.Success -> result.value
                    .firstOrNull { it.id == countyIds.lastOrNull() }
                    ?.let { countyIds.addAll(it.neighbourIds) }

                is Result.Failure -> return failure(result.error)
            }
        }

        // sold is passed as null, so search never filters on it. A REACHED reservation state sends
        // true, any other state sends false, and a null state sends no filter. highestBid is
        // converted to Int before sending.
        return queryRoutes(
            pageSize,
            page,
            sort = parameters.sort,
            firstPageDate,
            ended,
            null,
            parameters.text.nullIfBlank(),
            countyIds,
            parameters.municipalityIds,
            categoryId = parameters.categoryId,
            reservationPriceReached = parameters.filters.reservationPrice?.let { it == ReachedState.REACHED },
            highestCurrentPrice = parameters.filters.highestBid?.toInt()
        )
    }

    suspend fun queryRoutes(
        pageSize: Int,
        page: Int = 1,
        sort: AuctionSort,
        firstPageDate: String? = null,
        ended: Boolean? = null,
        sold: Boolean? = null,
        text: String? = null,
        counties: List<Int>? = null,
        municipalities: List<Int>? = null,
        categoryId: Int? = null,
        reservationPriceReached: Boolean? = null,
        highestCurrentPrice: Int? = null,
    ): Result<SearchResult> {
        // categoryId is sent as a one-element list, or as null when absent. Unlike the other
        // lookups, a successful response is turned into a page by toPage.
        return graphQL.searchProducts(
            pageSize,
            page,
            firstPageDate,
            sort.toQueryValue(),
            ended,
            sold,
            text,
            counties,
            municipalities,
            categoryId?.let(::listOf),
            reservationPriceReached,
            highestCurrentPrice
        ).let { response ->
            when (response) {
                is GraphQlResult.Success -> response.data?.let { success(it.toPage()) }
                    ?: failure(ApiResult.Other)

                is GraphQlResult.Error -> failure(response.toResult())
            }
        }
    }

    /**
     * A null totalCount inside present data is reported as 0, while null data itself becomes
     * ApiResult.Other.
     */
    suspend fun countResults(
        text: String?,
        ended: Boolean,
        counties: List<Int>?,
        municipalities: List<Int>?,
        categoryId: Int?
    ): Result<Int> =
        graphQL.searchCount(ended, text, counties, municipalities, categoryId?.let(::listOf))
            .let { response ->
                when (response) {
                    is GraphQlResult.Success ->
                        response.data
                            ?.let { success(it.totalCount ?: 0) }
                            ?: failure(ApiResult.Other)

                    is GraphQlResult.Error -> failure(response.toResult())
                }
            }
}
