package app.auction.repository

import app.model2.ApiResult
import app.model.Page
import app.catalog.AuctionSort
import app.catalog.ReachedState
import remote.GraphQlClient
import remote.GraphQlResult
import remote.toAuctionSummary
import remote.toDetails
import remote.toPage
import remote.toQueryValue
import remote.toResult
import remote.toSummaries
import result.Result
import result.failure
import result.success
import se.talrorio.app.search.domain.SearchParameters
import util.nullIfBlank

class SearchRepository(
    private val graphQL: GraphQlClient,
    private val locationRepository: LocationSelectionRepository
) {
    /**
     * Missing data in a successful response becomes ApiResult.Other, so callers only ever receive
     * a success or a failure.
     */
    suspend fun loadLocation(id: Int) =
        graphQL.itemById(id).let { response ->
            when (response) {
                is GraphQlResult.Data -> response.data?.toDetails()
                    ?.let { success(it) }
                    ?: failure(ApiResult.Other)

                is GraphQlResult.Error -> failure(response.toResult())
            }
        }

    /**
     * Only the first element of the response data is mapped into summaries.
     */
    suspend fun loadLocations(ids: List<String>) =
        graphQL.itemsByIds(ids).let { response ->
            when (response) {
                is GraphQlResult.Data -> success(response.data.first().map { it.toAuctionSummary() })
                is GraphQlResult.Error -> failure(response.toResult())
            }
        }

    /**
     * Routes are always requested in shortest-time order.
     */
    suspend fun loadRoutes(locationId: Int) =
        graphQL.routes(locationId, AuctionSort.SHORTEST_TIME.toQueryValue()).let { response ->
            when (response) {
                is GraphQlResult.Data -> response.data?.toSummaries()
                    ?.let { success(it) }
                    ?: failure(ApiResult.Other)

                is GraphQlResult.Error -> failure(response.toResult())
            }
        }

    /**
     * Unlike queryRoutes, ended defaults to false here, so ongoing items are searched unless told
     * otherwise.
     */
    suspend fun search(
        pageSize: Int,
        page: Int = 1,
        firstPageDate: String? = null,
        ended: Boolean? = false,
        parameters: SearchParameters
    ): Result<Page> {
        // A mutable copy, so adding municipality ids never changes the caller's parameters.
        val countyIds = parameters.countyIds?.toMutableList()
        // Counties are widened with their municipalities only when exactly one county is chosen;
        // with zero or several ids the list is sent unchanged. A failed location fetch aborts the
        // whole search instead of searching without the extra ids.
        if (parameters.neighbouringCounties && countyIds != null && countyIds.size == 1) {
            when (val result = locationRepository.fetchLocations()) {
                is Result.Success -> result.value
                    .firstOrNull { it.id == countyIds.lastOrNull() }
                    ?.let { countyIds.addAll(it.municipalities) }

                is Result.Failure -> return failure(result.error)
            }
        }

        // Only the REACHED state maps to true; any other non-null state sends false, and a null
        // filter sends nothing.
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
            reservationPriceReached = parameters.filters.reservationPriceReached?.let { it == ReachedState.REACHED },
            highestCurrentPrice = parameters.filters.highestCurrentPrice?.toInt()
        )
    }

    suspend fun queryRoutes(
        pageSize: Int,
        page: Int = 1,
        sort: AuctionSort,
        firstPageDate: String? = null,
        ended: Boolean? = null,
        bothEndedAndOngoing: Boolean? = null,
        text: String? = null,
        counties: List<Int>? = null,
        municipalities: List<Int>? = null,
        categoryId: Int? = null,
        reservationPriceReached: Boolean? = null,
        highestCurrentPrice: Int? = null,
    ): Result<Page> {
        // A single category id is sent as a one-element list; null stays null, so no category
        // filter is applied.
        return graphQL.searchProducts(
            pageSize,
            page,
            firstPageDate,
            sort.toQueryValue(),
            ended,
            bothEndedAndOngoing,
            text,
            counties,
            municipalities,
            categoryId?.let(::listOf),
            reservationPriceReached,
            highestCurrentPrice
        ).let { response ->
            when (response) {
                is GraphQlResult.Data -> response.data?.let { success(it.toPage()) }
                    ?: failure(ApiResult.Other)

                is GraphQlResult.Error -> failure(response.toResult())
            }
        }
    }

    /**
     * A response with data but no totalCount counts as zero results, while a response with no data
     * at all is a failure.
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
                    is GraphQlResult.Data ->
                        response.data
                            ?.let { success(it.totalCount ?: 0) }
                            ?: failure(ApiResult.Other)

                    is GraphQlResult.Error -> failure(response.toResult())
                }
            }
}
