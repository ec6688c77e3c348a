/*
 * Defines one GraphQL query that fetches a vendor's products in a sort order, and the data classes
 * its answer decodes into. The request is built from vendorId and sortBy, which
 * VendorSortInputAdapter writes as variables, plus the text from queryText. ProductsListAdapter
 * reads the JSON back into Data, Products, Item and MainImage. The query text, id() and name()
 * describe the same operation, so a change to one has to be carried into the others.
 */
package app.model

import app.adapter.ProductsListAdapter
import app.adapter.VendorSortInputAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.ObjectType
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

/**
 * The items of one vendor, in the given sort order (one of the sort values of toQueryValue).
 */
data class AuctionSearchDto(
    val vendorId: Int,
    val sortBy: String,
) : Query<AuctionSearchDto.Data> {
    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
        // The adapter is handed the whole query object, so it reads vendorId and sortBy from it.
        VendorSortInputAdapter.toJson(writer, customScalarAdapters, this)
    }

    override fun adapter(): Adapter<Data> {
        // obj() wraps ProductsListAdapter so that it reads the top-level data object of the
        // response.
        return ProductsListAdapter.obj()
    }

    /**
     * No normalized cache is used, so the root field carries no compiled selections.
     */
    override fun rootField(): CompiledField {
        return CompiledField.Builder(name = "data", type = ObjectType.Builder(name = "Query").build()).build()
    }

    override fun id(): String {
        // The SHA-256 of queryText; it has to change whenever queryText changes.
        return "20eff550b18ad8fd3b6574e30992e13cdb465911eb2e7037a0502302e363556a"
    }

    override fun document(): String {
        return QueryDocument.queryText()
    }

    /**
     * Has to equal the operation name written in queryText, VendorProductsQuery.
     */
    override fun name(): String {
        return "VendorProductsQuery"
    }

    data class Data(
        val products: Products?,
    ) : Query.Data

    /**
     * items is never null, but its entries may be, and totalCount may be null, so readers must
     * check both.
     */
    data class Products(
        val totalCount: Int?,
        val items: List<Item?>,
    )

    /**
     * Only id and endDate are non-null.
     */
    data class Item(
        val id: Int,
        val endDate: String,
        val countyId: Int?,
        val countyName: String?,
        val municipalityId: Int?,
        val municipalityName: String?,
        val name: String?,
        val bankruptcy: Boolean?,
        val mainImage: MainImage?,
        val reservationPriceReached: Boolean?,
        val currentBid: Int?,
        val amountOfBids: Int?,
        val ended: Boolean?,
        val categoryLevel1: Int?,
        val categoryNameLevel1: String?,
        val categoryLevel2: Int?,
        val categoryNameLevel2: String?,
        val categoryLevel3: Int?,
        val categoryNameLevel3: String?,
    )

    /**
     * Either URL may be null, so an item can have a thumbnail without a large image or neither.
     */
    data class MainImage(
        val imageUrlThumb: String?,
        val imageUrlLarge: String?,
    )

    /**
     * Naming the companion QueryDocument lets document() and other code read the query text
     * without an instance.
     */
    companion object QueryDocument {
        /**
         * ${'$'} puts a literal dollar sign into the Kotlin string, as GraphQL variables need.
         */
        fun queryText(): String {
            // Field names here must match PagedItemsAdapter and ProductSummaryAltAdapter.
            return "query VendorProductsQuery(${'$'}vendorId: Int!, ${'$'}sortBy: String!) { products(vendorId: ${'$'}vendorId, sortBy: ${'$'}sortBy) { totalCount items { id endDate countyId countyName municipalityId municipalityName name bankruptcy mainImage { imageUrlThumb imageUrlLarge } reservationPriceReached currentBid amountOfBids ended categoryLevel1 categoryNameLevel1 categoryLevel2 categoryNameLevel2 categoryLevel3 categoryNameLevel3 } } }"
        }
    }
}
