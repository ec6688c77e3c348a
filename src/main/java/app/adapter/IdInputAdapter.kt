package app.adapter

import I3.b_2
import I3.d_2
import I3.i_2
import M3.f_2
import M3.g_2
import app.model.ItemByIdQuery

/**
 * Serializes the query's variables; reading is never supported, so the read side always throws.
 */
object IdInputAdapter : b_2<ItemByIdQuery> {
    override fun b(reader: f_2, customScalarAdapters: i_2): ItemByIdQuery {
        throw IllegalStateException("Input type used in output position")
    }

    override fun a(writer: g_2, customScalarAdapters: i_2, value: ItemByIdQuery) {
        // Writes the single "id" variable with the same scalar adapter used for required ids
        // elsewhere.
        writer.d1("id")
        d_2.b.a(writer, customScalarAdapters, value.id)
    }
}
