package app.adapter

import app.model.ItemByIdQuery.Item2
import app.model.ItemByIdQuery.ProductFieldsEquipment
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

/**
 * Reads and writes a ProductFieldsEquipment as a nullable name plus a nullable list of Item2
 * objects.
 */
object NamedListAdapter : Adapter<ProductFieldsEquipment> {
    private val RESPONSE_NAMES = listOf("name", "items")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ProductFieldsEquipment {
        var _name: String? = null
        var _items: List<Item2?>? = null
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> _name = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                // The adapter chain reads from the inside out: each Item2 object may be null, and
                // the list itself may be null.
                1 -> _items = NoteAdapter.obj().nullable().list().nullable().fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // Without an "items" key the list stays null, which differs from an empty list.
        return ProductFieldsEquipment(_name, _items)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ProductFieldsEquipment) {
        writer.name("name")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.name)
        writer.name("items")
        NoteAdapter.obj().nullable().list().nullable().toJson(writer, customScalarAdapters, value.items)
    }
}
