/*
 * Reads and writes one bid object as SearchRequestDto.Bid; AuctionAdapter2 applies it to each
 * element of a product's bids array. fromJson collects seven fields in whatever order their keys
 * arrive and then builds the Bid. toJson writes the same seven keys in a fixed order.
 */
package app.adapter

import app.model.SearchRequestDto
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object BidAdapter : Adapter<SearchRequestDto.Bid> {
    /**
     * Positions 0 to 6 in this list are the values the when branches below match on.
     */
    private val responseNames = listOf("id", "entered", "bid", "bidIncVat", "bidderNumber", "autoBid", "negotiation")
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SearchRequestDto.Bid {
        var id: Int? = null
        var entered: String? = null
        var bid: Int? = null
        var bidIncVat: Int? = null
        var bidderNumber: Int? = null
        var autoBid: Boolean? = null
        var negotiation: Boolean? = null
        loop@ while (true) {
            when (reader.selectName(responseNames)) {
                // The first five fields are read with the non-null adapters. Only autoBid and
                // negotiation go through NullableBooleanAdapter.
                0 -> id = IntAdapter.fromJson(reader, customScalarAdapters)
                1 -> entered = StringAdapter.fromJson(reader, customScalarAdapters)
                2 -> bid = IntAdapter.fromJson(reader, customScalarAdapters)
                3 -> bidIncVat = IntAdapter.fromJson(reader, customScalarAdapters)
                4 -> bidderNumber = IntAdapter.fromJson(reader, customScalarAdapters)
                5 -> autoBid = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
                6 -> negotiation = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
                else -> break@loop
            }
        }
        // The five !! checks make id, entered, bid, bidIncVat and bidderNumber mandatory. A bid
        // missing, say, bidderNumber throws NullPointerException, which aborts parsing of the
        // enclosing response.
        return SearchRequestDto.Bid(
            id = id!!,
            entered = entered!!,
            bid = bid!!,
            bidIncVat = bidIncVat!!,
            bidderNumber = bidderNumber!!,
            autoBid = autoBid,
            negotiation = negotiation
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: SearchRequestDto.Bid) {
        writer.name("id")
        IntAdapter.toJson(writer, customScalarAdapters, value.id)
        writer.name("entered")
        StringAdapter.toJson(writer, customScalarAdapters, value.entered)
        writer.name("bid")
        IntAdapter.toJson(writer, customScalarAdapters, value.bid)
        writer.name("bidIncVat")
        IntAdapter.toJson(writer, customScalarAdapters, value.bidIncVat)
        writer.name("bidderNumber")
        IntAdapter.toJson(writer, customScalarAdapters, value.bidderNumber)
        writer.name("autoBid")
        // A null autoBid or negotiation is written as JSON null, so these keys still appear in the
        // output.
        NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.autoBid)
        writer.name("negotiation")
        NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.negotiation)
    }
}
