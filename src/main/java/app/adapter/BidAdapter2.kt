package app.adapter

import I3.b_2
import I3.d_2
import I3.i_2
import M3.f_2
import M3.g_2
import app.model.ItemByIdQuery

/**
 * Reads and writes one bid object. The first five fields are required, while autoBid and
 * negotiation may be absent or null.
 */
object BidAdapter2 : b_2<ItemByIdQuery.Bid> {
    /**
     * The position of each name is the index that Q0 returns, so this list must stay in the same
     * order as the when branches below.
     */
    private val RESPONSE_NAMES = listOf("id", "entered", "bid", "bidIncVat", "bidderNumber", "autoBid", "negotiation")

    override fun b(reader: f_2, customScalarAdapters: i_2): ItemByIdQuery.Bid {
        var id: Int? = null
        var entered: String? = null
        var bid: Int? = null
        var bidIncVat: Int? = null
        var bidderNumber: Int? = null
        var autoBid: Boolean? = null
        var negotiation: Boolean? = null
        
        while (true) {
            // The loop runs until Q0 returns an index outside the list, which falls to the else
            // branch and ends the read.
            when (reader.Q0(RESPONSE_NAMES)) {
                0 -> id = d_2.b.b(reader, customScalarAdapters)
                1 -> entered = d_2.a.b(reader, customScalarAdapters)
                2 -> bid = d_2.b.b(reader, customScalarAdapters)
                3 -> bidIncVat = d_2.b.b(reader, customScalarAdapters)
                4 -> bidderNumber = d_2.b.b(reader, customScalarAdapters)
                5 -> autoBid = d_2.l.b(reader, customScalarAdapters)
                6 -> negotiation = d_2.l.b(reader, customScalarAdapters)
                else -> break
            }
        }
        
        // A required field that never arrived throws a NullPointerException here, after the whole
        // object has been read.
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

    /**
     * Every key is written, including nullable ones, in the same order as RESPONSE_NAMES.
     */
    override fun a(writer: g_2, customScalarAdapters: i_2, value: ItemByIdQuery.Bid) {
        writer.d1("id")
        d_2.b.a(writer, customScalarAdapters, value.id)
        writer.d1("entered")
        d_2.a.a(writer, customScalarAdapters, value.entered)
        writer.d1("bid")
        d_2.b.a(writer, customScalarAdapters, value.bid)
        writer.d1("bidIncVat")
        d_2.b.a(writer, customScalarAdapters, value.bidIncVat)
        writer.d1("bidderNumber")
        d_2.b.a(writer, customScalarAdapters, value.bidderNumber)
        writer.d1("autoBid")
        d_2.l.a(writer, customScalarAdapters, value.autoBid)
        writer.d1("negotiation")
        d_2.l.a(writer, customScalarAdapters, value.negotiation)
    }
}
