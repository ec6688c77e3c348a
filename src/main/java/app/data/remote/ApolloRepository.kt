package app.data.remote

import app.model.AuctionSearchDto
import app.model.CategoryDto
import app.model.ItemByIdQuery
import app.model.ItemsByIdsQuery
import app.model.LocationsQuery
import app.model.SearchCountQuery
import app.model.SearchQuery
import app.model.SearchRequestDto
import com.apollographql.apollo3.ApolloClient
import com.apollographql.apollo3.api.Optional

/**
 * Implementation of [GraphQlSource] using the Apollo client for network operations.
 * All network requests return [GraphQlResult] to handle success and potential failures.
 */
class ApolloRepository(
    private val apolloClient: ApolloClient
) : GraphQlSource {

    /**
     * Searches with the given term and filters.
     */
    override suspend fun searchCount(
        ended: Boolean,
        text: String?,
        counties: List<Int>?,
        municipalities: List<Int>?,
        categories: List<Int>?
    ): GraphQlResult<SearchCountQuery.Products?> = safeCall {
        // Empty lists are still present and are sent as empty filters. Only null would leave a
        // field absent.
        apolloClient.query(
            SearchCountQuery(
                text = Optional.presentIfNotNull(text),
                counties = Optional.presentIfNotNull(counties),
                municipalities = Optional.presentIfNotNull(municipalities),
                categories = Optional.presentIfNotNull(categories),
                ended = ended
            )
        ).execute().dataAssertNoErrors.products
    }

    /**
     * Fetches item details for a list of IDs.
     */
    override suspend fun itemsByIds(ids: List<Int>): GraphQlResult<List<ItemsByIdsQuery.ProductsById?>?> = safeCall {
        apolloClient.query(ItemsByIdsQuery(ids = ids)).execute().dataAssertNoErrors.productsById
    }

    /**
     * Retrieves the categories of ongoing items.
     */
    override suspend fun queryCategories(): GraphQlResult<List<CategoryDto.CategoryNodeDto?>?> = safeCall {
        // false selects the categories of ongoing items. queryVisibleCategories sends true to the
        // same query.
        apolloClient.query(CategoryDto(false)).execute().dataAssertNoErrors.categories
    }

    /**
     * Fetches items based on paging and filtering criteria.
     */
    override suspend fun searchProducts(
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
    ): GraphQlResult<SearchQuery.Products?> = safeCall {
        // ended is split in two: bothEndedAndOngoing is true only when it is null, and ended then
        // falls back to false, so null, false and true each send a different pair.
        apolloClient.query(
            SearchQuery(
                pageSize = pageSize,
                page = page,
                firstPageDate = Optional.presentIfNotNull(firstPageDate),
                counties = Optional.presentIfNotNull(counties),
                municipalities = Optional.presentIfNotNull(municipalities),
                categories = Optional.presentIfNotNull(categories),
                sortBy = sortBy,
                bothEndedAndOngoing = ended == null,
                ended = ended ?: false,
                sold =  Optional.presentIfNotNull(sold),
                text = Optional.presentIfNotNull(text),
                reservationPriceReached = Optional.presentIfNotNull(reservationPriceReached),
                highestCurrentPrice = Optional.presentIfNotNull(highestCurrentPrice)
            )
        ).execute().dataAssertNoErrors.products
    }

    /**
     * Fetches the items of a vendor in the given sort order.
     */
    override suspend fun routes(
        vendorId: Int,
        sortBy: String
    ): GraphQlResult<AuctionSearchDto.Products?> = safeCall {
        apolloClient.query(AuctionSearchDto(vendorId = vendorId, sortBy = sortBy)).execute().dataAssertNoErrors.products
    }

    /**
     * Retrieves detailed information for a specific item by its unique ID.
     */
    override suspend fun itemById(id: Int): GraphQlResult<ItemByIdQuery.Product?> = safeCall {
        val response = apolloClient.query(ItemByIdQuery(id = id)).execute().dataAssertNoErrors.product
        response
    }

    /**
     * Retrieves the categories of closed and sold items.
     */
    override suspend fun queryVisibleCategories(): GraphQlResult<List<CategoryDto.CategoryNodeDto?>?> = safeCall {
        apolloClient.query(CategoryDto(true)).execute().dataAssertNoErrors.categories
    }


    /**
     * Fetches the counties with their municipalities.
     */
    override suspend fun locations(): GraphQlResult<List<LocationsQuery.Location?>?> = safeCall {
        apolloClient.query(LocationsQuery()).execute().dataAssertNoErrors.locations
    }


    /**
     * Fetches an item's status by its ID.
     * An error with the message "not_found" in the response is thrown as a [NotFoundException].
     */
    override suspend fun fetchAuctionSummary(id: Int): GraphQlResult<SearchRequestDto.SearchParamsDto?> = safeCall {
        // Executed without asserting first, so the error list can be checked for "not_found"
        // before dataAssertNoErrors turns any error into a generic failure.
        val response = apolloClient.query(SearchRequestDto(id)).execute()

        // Any one error with exactly this message is enough. Other errors fall through to the
        // assertion below.
        response.errors?.forEach {
            if (it.message == "not_found") {
                // Not an ApolloException, so safeCall's general Exception branch returns it as
                // GraphQlResult.Error.Exception.
                throw NotFoundException()
            }
        }

        response.dataAssertNoErrors.product
    }
}
