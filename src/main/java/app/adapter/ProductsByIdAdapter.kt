/*
 * Converts the top-level data of ItemsByIdsQuery, which is a required productsById array.
 * AuctionAdapter handles each element of that array. Elements may be JSON null, so the list can
 * mix ProductsById objects and nulls, but the array itself must be present.
 */
package app.adapter

import app.model.ItemsByIdsQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object ProductsByIdAdapter : Adapter<ItemsByIdsQuery.Data> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ItemsByIdsQuery.Data {
        var _productsById: List<ItemsByIdsQuery.ProductsById?>? = null
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> _productsById = AuctionAdapter.obj().nullable().list().fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // The !! throws NullPointerException when productsById was absent. An empty array is
        // accepted and yields an empty list.
        return ItemsByIdsQuery.Data(
            productsById = _productsById!!
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ItemsByIdsQuery.Data) {
        writer.name("productsById")
        // Mirrors fromJson: the same obj().nullable().list() chain writes null elements back as
        // JSON null.
        AuctionAdapter.obj().nullable().list().toJson(writer, customScalarAdapters, value.productsById)
    }

    private val RESPONSE_NAMES = listOf("productsById")
}
