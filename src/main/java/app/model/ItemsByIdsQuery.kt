/*
 * Describes a GraphQL query for Apollo Kotlin that fetches products by a list of integer ids.
 * serializeVariables writes the ids, adapter() reads the reply into Data, and id(), document() and
 * name() identify the operation. The query text and the nested data classes list the same fields
 * in the same order, so a field added to one also has to be added to the other and to the
 * adapters.
 */
package app.model

import app.adapter.AuctionIdsDataAdapter
import app.adapter.ProductsByIdAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.ObjectType
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

/**
 * As a data class, two queries with equal ids lists compare equal. Entries in ids may be null,
 * matching the [Int]! variable type, where only the list itself is required.
 */
data class ItemsByIdsQuery(
    val ids: List<Int?>,
) : Query<ItemsByIdsQuery.Data> {
    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
        // The whole query object, not just ids, is passed to the adapter that writes the
        // variables.
        AuctionIdsDataAdapter.toJson(writer, customScalarAdapters, this)
    }

    override fun adapter(): Adapter<Data> {
        return ProductsByIdAdapter.obj()
    }

    /**
     * No normalized cache is used, so the root field carries no compiled selections.
     */
    override fun rootField(): CompiledField {
        return CompiledField.Builder(name = "data", type = ObjectType.Builder(name = "Query").build()).build()
    }


    override fun id(): String {
        return "f8bfe3d6dcae53d3b5e02f174b51b4ec2e849f5c59e7b3a97fb2a2aeaf4b4e4e"
    }

    override fun document(): String {
        return QueryDocument.queryText()
    }

    override fun name(): String {
        return "ItemsByIds"
    }

    /**
     * Any entry in productsById may be null, so callers must handle a missing product at any
     * position.
     */
    data class Data(
        val productsById: List<ProductsById?>,
    ) : Query.Data

    data class ProductsById(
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

    data class MainImage(
        val imageUrlThumb: String?,
        val imageUrlLarge: String?,
    )

    companion object QueryDocument {
        fun queryText(): String {
            // ${'$'} puts a literal dollar sign into the text, because a bare $ would start a
            // Kotlin string template.
            return "query ItemsByIds(${'$'}ids: [Int]!) { productsById(ids: ${'$'}ids) { id endDate countyId countyName municipalityId municipalityName name bankruptcy mainImage { imageUrlThumb imageUrlLarge } reservationPriceReached currentBid amountOfBids ended categoryLevel1 categoryNameLevel1 categoryLevel2 categoryNameLevel2 categoryLevel3 categoryNameLevel3 } }"
        }
    }
}
