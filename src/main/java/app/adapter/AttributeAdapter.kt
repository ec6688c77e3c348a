package app.adapter

import I3.b_2
import I3.d_2
import I3.i_2
import M3.f_2
import M3.g_2
import app.model.ItemByIdQuery

/**
 * Reads a name and value pair as strings. Both are nullable, so neither one is required.
 */
object AttributeAdapter : b_2<ItemByIdQuery.Item> {
    /**
     * The index order must match the branches below. Index 0 is name and index 1 is value.
     */
    private val RESPONSE_NAMES = listOf("name", "value")

    override fun b(reader: f_2, customScalarAdapters: i_2): ItemByIdQuery.Item {
        var name: String? = null
        var value: String? = null
        
        while (true) {
            when (reader.Q0(RESPONSE_NAMES)) {
                0 -> name = d_2.i.b(reader, customScalarAdapters)
                1 -> value = d_2.i.b(reader, customScalarAdapters)
                else -> break
            }
        }
        
        return ItemByIdQuery.Item(
            name = name,
            value = value
        )
    }

    /**
     * The parameter named value is the whole item. value.value is its string field.
     */
    override fun a(writer: g_2, customScalarAdapters: i_2, value: ItemByIdQuery.Item) {
        writer.d1("name")
        d_2.i.a(writer, customScalarAdapters, value.name)
        writer.d1("value")
        d_2.i.a(writer, customScalarAdapters, value.value)
    }
}
