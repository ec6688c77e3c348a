/*
 * Converts the top-level data object of an auction search response between JSON and
 * AuctionSearchDto.Data, whose one field is the products page. Reading and writing that page are
 * delegated to PagedItemsAdapter wrapped with obj().nullable(). A null or absent products field
 * leaves products null, and toJson then writes JSON null for it.
 */
package app.adapter

import app.model.AuctionSearchDto
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object ProductsListAdapter: Adapter<AuctionSearchDto.Data> {
    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters
    ): AuctionSearchDto.Data {
        var products: AuctionSearchDto.Products? = null
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> products = PagedItemsAdapter.obj().nullable()
                    .fromJson(reader, customScalarAdapters)
                else -> break
            }
        }

        return AuctionSearchDto.Data(
            products = products
        )
    }

/**
 * products is the only listed name, so selectName returning 0 is the only case that fills
 * products.
 */
private val RESPONSE_NAMES: List<String> = listOf("products")

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: AuctionSearchDto.Data
    ) {
        writer.name("products")
        PagedItemsAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.products)
    }
}
