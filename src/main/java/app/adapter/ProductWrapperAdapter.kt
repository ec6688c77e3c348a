/*
 * Unwraps the product field of a response into SearchRequestDto.ProductWrapper. The nested object
 * goes to AuctionAdapter2, and toJson writes it back the same way.
 */
package app.adapter

import app.model.SearchRequestDto
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object ProductWrapperAdapter : Adapter<SearchRequestDto.ProductWrapper> {
    private val responseNames = listOf("product")
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SearchRequestDto.ProductWrapper {
        var product: SearchRequestDto.SearchParamsDto? = null
        loop@ while (true) {
            when (reader.selectName(responseNames)) {
                // obj() opens and closes the nested object around AuctionAdapter2, whose own
                // methods handle only the fields. nullable() lets product be JSON null.
                0 -> product = AuctionAdapter2.obj().nullable().fromJson(reader, customScalarAdapters)
                else -> break@loop
            }
        }
        // A missing product key and an explicit null both end up as product = null.
        return SearchRequestDto.ProductWrapper(
            product = product
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: SearchRequestDto.ProductWrapper) {
        writer.name("product")
        AuctionAdapter2.obj().nullable().toJson(writer, customScalarAdapters, value.product)
    }
}
