package app.data.remote

import app.model.AuctionQuery
import app.model.CategoryQuery
import app.model.GetLocationsQuery
import app.model.LocationsByIdQuery
import app.model.LocationsQuery
import app.model.SearchCountQuery
import app.model.SearchQuery
import app.model.SearchUrlQuery
import com.apollographql.apollo3.ApolloClient
import com.apollographql.apollo3.api.Optional

/**
 * Implementation of [ItemRepository] using the Apollo client for network operations.
 * All network requests return [ApiResult] to handle success and potential failures.
 */
class ApolloRepository(
    private val apolloClient: ApolloClient
) : ItemRepository {

    /**
     * Searches with the given term and filters.
     */
    override suspend fun createSession(
        useAlternative: Boolean,
        itemName: String,
        selectedProvinces: List<Int>,
        subCategories: List<Int>,
        subSubCategories: List<Int>
    ): ApiResult<SearchCountQuery.Products?> = safeCall {
        // Empty lists are still present and are sent as empty filters. Only null would leave a
        // field absent.
        apolloClient.query(
            SearchCountQuery(
                searchTerm = Optional.presentIfNotNull(itemName),
                provinceIds = Optional.presentIfNotNull(selectedProvinces),
                subCategories = Optional.presentIfNotNull(subCategories),
                subSubCategories = Optional.presentIfNotNull(subSubCategories),
                closed = useAlternative
            )
        ).execute().dataAssertNoErrors.products
    }

    /**
     * Fetches item details for a list of IDs.
     */
    override suspend fun fetchByIds(ids: List<Int>): ApiResult<LocationsByIdQuery.Products?> = safeCall {
        apolloClient.query(LocationsByIdQuery(ids = ids)).execute().dataAssertNoErrors.productsById
    }

    /**
     * Retrieves the enabled categories.
     */
    override suspend fun fetchEnabled(): ApiResult<CategoryQuery.Products?> = safeCall {
        // true selects the enabled categories. fetchDisabled sends false to the same query.
        apolloClient.query(CategoryQuery(true)).execute().dataAssertNoErrors.products
    }

    /**
     * Fetches items based on paging and filtering criteria.
     */
    override suspend fun updateItem(
        pageSize: Int,
        pageNumber: Int,
        userCookie: String?,
        clientIdentifier: String?,
        deviceInfo: Boolean?,
        isArchived: Boolean?,
        locale: String?,
        provinceIds: List<Int>?,
        subCategories: List<Int>?,
        subSubCategories: List<Int>?,
        sortParameter: Boolean?,
        sortOrder: Int?,
    ): ApiResult<SearchQuery.Products?> = safeCall {
        // deviceInfo is split in two: closedUnset is true only when it is null, and closedIte then
        // falls back to false, so null, false and true each send a different pair.
        apolloClient.query(
            SearchQuery(
                pageSize = pageSize,
                pageNumber = pageNumber,
                searchTerm = Optional.presentIfNotNull(userCookie),
                category = Optional.presentIfNotNull(provinceIds),
                subCategory = Optional.presentIfNotNull(subCategories),
                subSubCategory = Optional.presentIfNotNull(subSubCategories),
                clientId = clientIdentifier,
                closedUnset = deviceInfo == null,
                closedIte = deviceInfo ?: false,
                cate =  Optional.presentIfNotNull(isArchived),
                indComp = Optional.presentIfNotNull(locale),
                sortParam = Optional.presentIfNotNull(sortParameter),
                sortOrder = Optional.presentIfNotNull(sortOrder)
            )
        ).execute().dataAssertNoErrors.products
    }

    /**
     * Fetches an item by its ID and key.
     */
    override suspend fun fetchByKey(
        id: Int,
        key: String?
    ): ApiResult<SearchUrlQuery.Products?> = safeCall {
        apolloClient.query(SearchUrlQuery(id = id, name = key)).execute().dataAssertNoErrors.product
    }

    /**
     * Retrieves detailed information for a specific item by its unique ID.
     */
    override suspend fun fetchOne(id: Int): ApiResult<LocationsQuery.Products?> = safeCall {
        val response = apolloClient.query(LocationsQuery(id = id)).execute().dataAssertNoErrors.product
        response
    }

    /**
     * Retrieves the disabled categories.
     */
    override suspend fun fetchDisabled(): ApiResult<CategoryQuery.Products?> = safeCall {
        apolloClient.query(CategoryQuery(false)).execute().dataAssertNoErrors.products
    }


    /**
     * Fetches the default locations.
     */
    override suspend fun fetchDefault(): ApiResult<GetLocationsQuery.Products?> = safeCall {
        apolloClient.query(GetLocationsQuery()).execute().dataAssertNoErrors.locations
    }


    /**
     * Fetches an item's status by its ID.
     * An error with the message "not_found" in the response is thrown as a [NotFoundException].
     */
    override suspend fun fetchStatus(id: Int): ApiResult<AuctionQuery.Products?> = safeCall {
        // Executed without asserting first, so the error list can be checked for "not_found"
        // before dataAssertNoErrors turns any error into a generic failure.
        val response = apolloClient.query(AuctionQuery(id)).execute()

        // Any one error with exactly this message is enough. Other errors fall through to the
        // assertion below.
        response.errors?.forEach {
            if (it.message == "not_found") {
                // Not an ApolloException, so safeCall's general Exception branch returns it as
                // ApiResult.Failure.Exception.
                throw NotFoundException()
            }
        }

        response.dataAssertNoErrors.product
    }
}
