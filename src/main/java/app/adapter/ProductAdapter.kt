package app.adapter

import I3.b_2
import I3.d_2
import I3.i_2
import M3.f_2
import M3.g_2
import app.model.ItemByIdQuery

/**
 * Adapter for the query's top-level data, which has a single product field.
 */
object ProductAdapter : b_2<ItemByIdQuery.Data> {
    private val RESPONSE_NAMES = listOf("product")

    override fun b(reader: f_2, customScalarAdapters: i_2): ItemByIdQuery.Data {
        var product: ItemByIdQuery.Product? = null
        
        while (true) {
            when (reader.Q0(RESPONSE_NAMES)) {
                // The nested object adapter is wrapped so a null product is accepted and stays
                // null instead of failing.
                0 -> product = d_2.b(
                    d_2.d(AuctionItemAdapter)
                ).b(reader, customScalarAdapters)
                else -> break
            }
        }
        
        // A missing product key gives a null product, the same as an explicit null.
        return ItemByIdQuery.Data(product)
    }

    /**
     * The write side must use the same wrapping as the read side so that a null product
     * round-trips.
     */
    override fun a(writer: g_2, customScalarAdapters: i_2, value: ItemByIdQuery.Data) {
        writer.d1("product")
        d_2.b(
            d_2.d(AuctionItemAdapter)
        ).a(writer, customScalarAdapters, value.product)
    }
}
