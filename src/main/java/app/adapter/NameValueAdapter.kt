/*
 * Reads and writes a ProductFieldsConditionBasic as a JSON object with nullable name and value
 * strings: fromJson makes one selectName lookup per field, and toJson writes the two names in a
 * fixed order.
 */
package app.adapter

import app.model.ItemByIdQuery.ProductFieldsConditionBasic
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object NameValueAdapter : Adapter<ProductFieldsConditionBasic> {
    private val RESPONSE_NAMES = listOf("name", "value")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ProductFieldsConditionBasic {
        var _name: String? = null
        var _value: String? = null
        // The loop runs until selectName returns anything but 0 or 1, such as the -1 it gives when
        // no listed name follows. A key that never appears leaves its local null.
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> _name = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                1 -> _value = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        return ProductFieldsConditionBasic(_name, _value)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ProductFieldsConditionBasic) {
        // Both names are always emitted, so a null field is written as JSON null rather than left
        // out.
        writer.name("name")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.name)
        writer.name("value")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.value)
    }
}
