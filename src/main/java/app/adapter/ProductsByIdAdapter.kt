package app.adapter

import I3.b_2
import I3.d_2
import I3.i_2
import M3.f_2
import M3.g_2
import app.model.ItemsByIdsQuery

object ProductsByIdAdapter : b_2<ItemsByIdsQuery.Data> {
    override fun b(reader: f_2, customScalarAdapters: i_2): ItemsByIdsQuery.Data {
        // Stays null if the key is absent, and the !! below then fails the whole parse.
        var _productsById: List<ItemsByIdsQuery.ProductsById>? = null
        while (true) {
            when (reader.Q0(RESPONSE_NAMES)) {
                // Index 0 matches the position of "productsById" in RESPONSE_NAMES; any other
                // result ends the object.
                0 -> _productsById = d_2.a(d_2.b(d_2.d(AuctionAdapter))).b(reader, customScalarAdapters)
                else -> break
            }
        }
        return ItemsByIdsQuery.Data(
            productsById = _productsById!!
        )
    }

    override fun a(writer: g_2, customScalarAdapters: i_2, value: ItemsByIdsQuery.Data) {
        writer.d1("productsById")
        // Must use the same adapter nesting as the read side so writing and reading agree.
        d_2.a(d_2.b(d_2.d(AuctionAdapter))).d(writer, customScalarAdapters, value.productsById)
    }

    private val RESPONSE_NAMES = listOf("productsById")
}
