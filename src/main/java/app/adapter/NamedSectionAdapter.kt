package app.adapter

import app.model.ItemByIdQuery.Item1
import app.model.ItemByIdQuery.ProductFieldsFeature
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

/**
 * Reads and writes a ProductFieldsFeature as a nullable name plus a nullable list of Item1
 * objects.
 */
object NamedSectionAdapter : Adapter<ProductFieldsFeature> {
    private val RESPONSE_NAMES = listOf("name", "items")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ProductFieldsFeature {
        var _name: String? = null
        var _items: List<Item1?>? = null
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> _name = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                // Each Item1 entry and the whole list may be null; the same chain is used in
                // toJson so output mirrors input.
                1 -> _items = ItemNoteAdapter.obj().nullable().list().nullable().fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // Missing keys leave fields null, so an empty JSON object still yields a
        // ProductFieldsFeature.
        return ProductFieldsFeature(_name, _items)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ProductFieldsFeature) {
        writer.name("name")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.name)
        writer.name("items")
        ItemNoteAdapter.obj().nullable().list().nullable().toJson(writer, customScalarAdapters, value.items)
    }
}
