package app.model

import app.adapter.IdInputAdapter2
import app.adapter.ProductWrapperAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.ObjectType
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

/**
 * The bidding state of one item: its price, bid step and bids. An unknown id is answered with an
 * error whose message is "not_found".
 */
data class SearchRequestDto(
    val id: Int,
) : Query<SearchRequestDto.ProductWrapper> {
    /**
     * Writes id as the single Int! variable the query declares.
     */
    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
        IdInputAdapter2.toJson(writer, customScalarAdapters, this)
    }

    /**
     * Parses the response into ProductWrapper, whose field names have to match queryText.
     */
    override fun adapter(): Adapter<ProductWrapper> {
        return ProductWrapperAdapter.obj()
    }

    /**
     * No normalized cache is used, so the root field carries no compiled selections.
     */
    override fun rootField(): CompiledField {
        return CompiledField.Builder(name = "data", type = ObjectType.Builder(name = "Query").build()).build()
    }

    override fun id(): String {
        // The SHA-256 of queryText; it has to change whenever queryText changes.
        return "1021aa2e44a1c1ddd226c5d11811340c75782e75777328fa332838f2d9d22f9e"
    }

    override fun document(): String {
        return QueryDocument.queryText()
    }

    override fun name(): String {
        // Must match the operation name after "query" in queryText.
        return "AuctionQuery"
    }

    /**
     * product is nullable; for an unknown id the response carries a "not_found" error instead.
     */
    data class ProductWrapper(
        val product: SearchParamsDto?,
    ) : Query.Data

    /**
     * Only id and endDate are non-null.
     */
    data class SearchParamsDto(
        val id: Int,
        val endDate: String,
        val vatSetting: String?,
        val reservationPriceReached: Boolean?,
        val bids: List<Bid?>?,
        val currentBid: Int?,
        val bidStep: Int?,
        val nextBidStep: Int?,
        val amountOfBids: Int?,
        val ended: Boolean?,
    )

    /**
     * Unlike the product fields, every Bid field except autoBid and negotiation is non-null.
     */
    data class Bid(
        val id: Int,
        val entered: String,
        val bid: Int,
        val bidIncVat: Int,
        val bidderNumber: Int,
        val autoBid: Boolean?,
        val negotiation: Boolean?,
    )

    /**
     * A named companion, so document() can call QueryDocument.queryText() directly.
     */
    companion object QueryDocument {
        fun queryText(): String {
            // Field names here must match AuctionAdapter2 and BidAdapter.
            return "query AuctionQuery(${'$'}id: Int!) { product(id: ${'$'}id) { id endDate vatSetting reservationPriceReached bids { id entered bid bidIncVat bidderNumber autoBid negotiation } currentBid bidStep nextBidStep amountOfBids ended } }"
        }
    }
}
