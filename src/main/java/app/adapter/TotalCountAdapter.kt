package app.adapter

import I3.b_2
import I3.d_2
import I3.i_2
import M3.f_2
import M3.g_2
import app.model.SearchCountQuery

/**
 * totalCount is optional and stays null when absent.
 */
object TotalCountAdapter : b_2<SearchCountQuery.Products> {
    override fun b(reader: f_2, customScalarAdapters: i_2): SearchCountQuery.Products {
        var _totalCount: Int? = null
        while (true) {
            when (reader.Q0(RESPONSE_NAMES)) {
                // d_2.k is the adapter used for every optional integer in these files.
                0 -> _totalCount = d_2.k.b(reader, customScalarAdapters)
                else -> break
            }
        }
        // No check on presence, so null passes straight through.
        return SearchCountQuery.Products(
            totalCount = _totalCount
        )
    }

    override fun a(writer: g_2, customScalarAdapters: i_2, value: SearchCountQuery.Products) {
        writer.d1("totalCount")
        d_2.k.a(writer, customScalarAdapters, value.totalCount)
    }

    private val RESPONSE_NAMES = listOf("totalCount")
}
