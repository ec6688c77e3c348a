/*
 * The contract for the app's GraphQL reads: counting and searching products, fetching items by id,
 * categories, locations, routes and an auction summary. Each call returns a GraphQlResult, so a
 * caller checks Success against the two Error kinds instead of catching exceptions. Most payload
 * types are nullable, and list payloads may also hold null elements.
 */
package app.data.remote

import app.model.AuctionSearchDto
import app.model.CategoryDto
import app.model.ItemByIdQuery
import app.model.ItemsByIdsQuery
import app.model.LocationsQuery
import app.model.SearchCountQuery
import app.model.SearchQuery
import app.model.SearchRequestDto

/**
 * The GraphQL operations of the app. Failures come back as [GraphQlResult.Error]; only
 * coroutine cancellation is rethrown.
 */
interface GraphQlSource {
    suspend fun searchCount(
        ended: Boolean,
        text: String?,
        counties: List<Int>?,
        municipalities: List<Int>?,
        categories: List<Int>?
    ): GraphQlResult<SearchCountQuery.Products?>

    /**
     * Both the list and each element may be null, so callers need to handle a missing list as well
     * as missing items.
     */
    suspend fun itemsByIds(ids: List<Int>): GraphQlResult<List<ItemsByIdsQuery.ProductsById?>?>

    suspend fun queryCategories(): GraphQlResult<List<CategoryDto.CategoryNodeDto?>?>

    /**
     * page and pageSize select one page of results. Every nullable filter is optional.
     */
    suspend fun searchProducts(
        pageSize: Int,
        page: Int,
        firstPageDate: String?,
        sortBy: String,
        ended: Boolean?,
        sold: Boolean?,
        text: String?,
        counties: List<Int>?,
        municipalities: List<Int>?,
        categories: List<Int>?,
        reservationPriceReached: Boolean?,
        highestCurrentPrice: Int?,
    ): GraphQlResult<SearchQuery.Products?>

    suspend fun routes(vendorId: Int, sortBy: String): GraphQlResult<AuctionSearchDto.Products?>

    /**
     * A Success may still carry null data, which is a different case from an Error.
     */
    suspend fun itemById(id: Int): GraphQlResult<ItemByIdQuery.Product?>

    suspend fun queryVisibleCategories(): GraphQlResult<List<CategoryDto.CategoryNodeDto?>?>

    suspend fun locations(): GraphQlResult<List<LocationsQuery.Location?>?>

    suspend fun fetchAuctionSummary(id: Int): GraphQlResult<SearchRequestDto.SearchParamsDto?>
}
