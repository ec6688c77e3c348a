package app.adapter

import I3.b_2
import I3.d_2
import I3.i_2
import M3.f_2
import M3.g_2
import app.model.ItemsByIdsQuery

/**
 * Only writes variables; reading this type always throws.
 */
object AuctionIdsDataAdapter : b_2<ItemsByIdsQuery> {
    override fun b(reader: f_2, customScalarAdapters: i_2): ItemsByIdsQuery {
        throw IllegalStateException("Input type used in output position")
    }

    override fun a(writer: g_2, customScalarAdapters: i_2, value: ItemsByIdsQuery) {
        writer.d1("ids")
        // The ids list is written with the optional integer adapter d_2.k.
        d_2.a(d_2.k).d(writer, customScalarAdapters, value.ids)
    }
}
