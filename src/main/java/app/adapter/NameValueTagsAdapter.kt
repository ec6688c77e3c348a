/*
 * Converts a ProductFieldsCondition to and from a JSON object with three nullable strings: name,
 * value and tags. fromJson gathers them through repeated selectName calls and constructs the
 * result once the listed names stop matching. toJson writes all three names in the list's order.
 */
package app.adapter

import app.model.ItemByIdQuery.ProductFieldsCondition
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object NameValueTagsAdapter : Adapter<ProductFieldsCondition> {
    /**
     * The index of each entry is what selectName returns, and the when branches in fromJson rely
     * on it: "tags" at 2 fills _tags.
     */
    private val RESPONSE_NAMES = listOf("name", "value", "tags")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ProductFieldsCondition {
        var _name: String? = null
        var _value: String? = null
        var _tags: String? = null
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> _name = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                1 -> _value = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                2 -> _tags = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // A field that never appeared is passed as null, and one seen twice keeps its last value.
        return ProductFieldsCondition(_name, _value, _tags)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ProductFieldsCondition) {
        // Every field is written even when null, so absent input fields reappear as explicit JSON
        // nulls.
        writer.name("name")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.name)
        writer.name("value")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.value)
        writer.name("tags")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.tags)
    }
}
