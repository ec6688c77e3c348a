/*
 * Maps a ProductFieldsHighlighted to and from a JSON object holding nullable name and value
 * strings. fromJson collects whichever listed fields appear, and toJson always writes both.
 */
package app.adapter

import app.model.ItemByIdQuery.ProductFieldsHighlighted
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object NameValuePairAdapter : Adapter<ProductFieldsHighlighted> {
    private val RESPONSE_NAMES = listOf("name", "value")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ProductFieldsHighlighted {
        var _name: String? = null
        var _value: String? = null
        // Index 0 fills name and index 1 fills value, following RESPONSE_NAMES. Any other index
        // ends the loop, and a repeated key overwrites the earlier value.
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> _name = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                1 -> _value = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        return ProductFieldsHighlighted(_name, _value)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ProductFieldsHighlighted) {
        // A null field is still written, as a JSON null, so the output always has both keys.
        writer.name("name")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.name)
        writer.name("value")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.value)
    }
}
