package app.adapter

import I3.b_2
import I3.d_2
import I3.i_2
import M3.f_2
import M3.g_2
import app.model.SearchCountQuery

/**
 * Wraps the optional products object; it may be absent or null.
 */
object ProductsWrapperAdapter : b_2<SearchCountQuery.Data> {
    override fun b(reader: f_2, customScalarAdapters: i_2): SearchCountQuery.Data {
        var _products: SearchCountQuery.Products? = null
        while (true) {
            when (reader.Q0(RESPONSE_NAMES)) {
                // The outer wrapper allows a null products value.
                0 -> _products = d_2.b(d_2.d(TotalCountAdapter)).b(reader, customScalarAdapters)
                else -> break
            }
        }
        // No !! here, so a missing products key yields null rather than an error.
        return SearchCountQuery.Data(
            products = _products
        )
    }

    override fun a(writer: g_2, customScalarAdapters: i_2, value: SearchCountQuery.Data) {
        writer.d1("products")
        d_2.b(d_2.d(TotalCountAdapter)).a(writer, customScalarAdapters, value.products)
    }

    private val RESPONSE_NAMES = listOf("products")
}
