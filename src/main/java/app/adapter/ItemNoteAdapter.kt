package app.adapter

import I3.b_2
import I3.d_2
import I3.i_2
import M3.f_2
import M3.g_2
import app.model.ItemByIdQuery

/**
 * Builds FeatureItem. NoteAdapter has the same field layout but builds EquipmentItem, so each must
 * be kept in step separately.
 */
object ItemNoteAdapter : b_2<ItemByIdQuery.FeatureItem> {
    /**
     * Index 0 is name and index 1 is comment. The branch numbers below depend on this order.
     */
    private val RESPONSE_NAMES = listOf("name", "comment")

    override fun b(reader: f_2, customScalarAdapters: i_2): ItemByIdQuery.FeatureItem {
        var name: String? = null
        var comment: String? = null
        
        // A missing key leaves its field null, so an empty object builds an item with both fields
        // null.
        while (true) {
            when (reader.Q0(RESPONSE_NAMES)) {
                0 -> name = d_2.i.b(reader, customScalarAdapters)
                1 -> comment = d_2.i.b(reader, customScalarAdapters)
                else -> break
            }
        }
        
        return ItemByIdQuery.FeatureItem(
            name = name,
            comment = comment
        )
    }

    override fun a(writer: g_2, customScalarAdapters: i_2, value: ItemByIdQuery.FeatureItem) {
        writer.d1("name")
        d_2.i.a(writer, customScalarAdapters, value.name)
        writer.d1("comment")
        d_2.i.a(writer, customScalarAdapters, value.comment)
    }
}
