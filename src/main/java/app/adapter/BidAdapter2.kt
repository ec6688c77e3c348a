/*
 * Reads and writes one bid of an item as ItemByIdQuery.Bid. fromJson collects seven fields into
 * nullable locals as their keys arrive, in any order, then builds the Bid. toJson writes all seven
 * keys back in list order. Five fields are required and use non-nullable adapters, while autoBid
 * and negotiation go through the nullable Boolean adapter and may be null.
 */
package app.adapter

import app.model.ItemByIdQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object BidAdapter2 : Adapter<ItemByIdQuery.Bid> {
    /**
     * The position of each name is the index that selectName returns, so this list must stay in the same
     * order as the when branches below.
     */
    private val RESPONSE_NAMES = listOf("id", "entered", "bid", "bidIncVat", "bidderNumber", "autoBid", "negotiation")

    /**
     * Neither this method nor toJson opens or closes a JSON object, so the caller must already
     * have the reader inside the bid object.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ItemByIdQuery.Bid {
        // Every local starts null so that a key absent from the response can be detected after the
        // loop; if a key repeats, the last value read wins.
        var id: Int? = null
        var entered: String? = null
        var bid: Int? = null
        var bidIncVat: Int? = null
        var bidderNumber: Int? = null
        var autoBid: Boolean? = null
        var negotiation: Boolean? = null
        
        while (true) {
            // The loop runs until selectName returns an index outside the list, which falls to the else
            // branch and ends the read.
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> id = IntAdapter.fromJson(reader, customScalarAdapters)
                1 -> entered = StringAdapter.fromJson(reader, customScalarAdapters)
                2 -> bid = IntAdapter.fromJson(reader, customScalarAdapters)
                3 -> bidIncVat = IntAdapter.fromJson(reader, customScalarAdapters)
                4 -> bidderNumber = IntAdapter.fromJson(reader, customScalarAdapters)
                5 -> autoBid = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
                6 -> negotiation = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        
        // The !! on the five required fields throws NullPointerException if the response lacked
        // any of them. For example, a bid object with only id and bid fails on entered. autoBid
        // and negotiation simply stay null when absent.
        return ItemByIdQuery.Bid(
            id = id!!,
            entered = entered!!,
            bid = bid!!,
            bidIncVat = bidIncVat!!,
            bidderNumber = bidderNumber!!,
            autoBid = autoBid,
            negotiation = negotiation
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ItemByIdQuery.Bid) {
        // Keys are written in list order, whatever order they were read in.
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
        NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.autoBid)
        writer.name("negotiation")
        NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.negotiation)
    }
}
