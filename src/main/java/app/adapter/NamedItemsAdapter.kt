/*
 * Reads and writes a ProductFieldGroup as a JSON object with a nullable name string and a nullable
 * items list. Each element of the list is handed to AttributeAdapter, wrapped by obj() so that
 * adapter runs inside its own JSON object. toJson uses the same adapter chain, so output has the
 * shape fromJson accepts.
 */
package app.adapter

import app.model.ItemByIdQuery.Item
import app.model.ItemByIdQuery.ProductFieldGroup
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object NamedItemsAdapter : Adapter<ProductFieldGroup> {
    /**
     * The order fixes the selectName indices: 0 is name and 1 is items.
     */
    private val RESPONSE_NAMES = listOf("name", "items")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ProductFieldGroup {
        var _name: String? = null
        var _items: List<Item?>? = null
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> _name = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                // Items is a nullable list of nullable Item objects, so a null entry inside
                // the list is kept rather than rejected.
                1 -> _items = AttributeAdapter.obj().nullable().list().nullable().fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // A missing items key leaves _items null, which differs from an empty JSON array that
        // yields an empty list.
        return ProductFieldGroup(_name, _items)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ProductFieldGroup) {
        writer.name("name")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.name)
        writer.name("items")
        // Both keys are always written, with a null list written as JSON null.
        AttributeAdapter.obj().nullable().list().nullable().toJson(writer, customScalarAdapters, value.items)
    }
}
