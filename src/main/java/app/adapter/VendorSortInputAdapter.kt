/*
 * Writes vendorId and sortBy from an AuctionSearchDto as operation variables. fromJson throws
 * IllegalStateException, so this adapter can only serialize.
 */
package app.adapter

import app.model.AuctionSearchDto
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

// Writes the operation's variables; they are never read back
object VendorSortInputAdapter : Adapter<AuctionSearchDto> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AuctionSearchDto {
        throw kotlin.IllegalStateException("Input type used in output position")
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: AuctionSearchDto) {
        // IntAdapter and StringAdapter are the non-null variants, so both vendorId and sortBy must
        // hold values and are always written, vendorId first.
        writer.name("vendorId")
        IntAdapter.toJson(writer, customScalarAdapters, value.vendorId)
        writer.name("sortBy")
        StringAdapter.toJson(writer, customScalarAdapters, value.sortBy)
    }
}
