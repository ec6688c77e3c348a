/*
 * Reads and writes the top-level data of the item query, which has the single key product, and
 * hands the nested object to AuctionItemAdapter in both directions.
 */
package app.adapter

import app.model.ItemByIdQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object ProductAdapter : Adapter<ItemByIdQuery.Data> {
    private val RESPONSE_NAMES = listOf("product")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ItemByIdQuery.Data {
        var product: ItemByIdQuery.Product? = null
        
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                // obj() wraps AuctionItemAdapter so that the nested JSON object is opened and
                // closed around its fields. nullable() turns a JSON null product into null here.
                0 -> product = AuctionItemAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        
        return ItemByIdQuery.Data(product)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ItemByIdQuery.Data) {
        writer.name("product")
        // On writing, nullable() emits JSON null when product is null.
        AuctionItemAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.product)
    }
}
