/*
 * Writes the search variables held in a SearchQuery as JSON fields; reading them back is not
 * supported. pageSize, page, sortBy and the two ended flags are always written. Each Optional
 * value is written only when it is Optional.Present, so an absent filter is left out of the JSON
 * entirely, while a Present null is written as an explicit JSON null. The caller must open and
 * close the enclosing object around toJson.
 */
package app.adapter

import app.model.SearchQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.BooleanAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.present

object SearchParamsAdapter: Adapter<SearchQuery> {
    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters
    ): SearchQuery {
        // Every call throws IllegalStateException. These variables are only serialized here, never
        // parsed.
        throw IllegalStateException("Input type used in output position")
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: SearchQuery
    ) {
        writer.name("pageSize")
        IntAdapter.toJson(writer, customScalarAdapters, value.pageSize)
        writer.name("page")
        IntAdapter.toJson(writer, customScalarAdapters, value.page)
        // present() unwraps Optional.Present before writing, and the is-check in front keeps
        // Optional.Absent from reaching it. For example, firstPageDate = Optional.Absent writes no
        // firstPageDate key at all.
        if (value.firstPageDate is Optional.Present) {
            writer.name("firstPageDate")
            NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.firstPageDate)
        }
        if (value.text is Optional.Present) {
            writer.name("text")
            NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.text)
        }
        if (value.counties is Optional.Present) {
            writer.name("counties")
            // The list may be null as a whole, but its entries are non-null ints. For example,
            // Optional.Present(listOf(3, 7)) writes [3, 7], and Optional.Present(null) writes
            // null.
            IntAdapter.list().nullable().present().toJson(writer, customScalarAdapters, value.counties)
        }
        if (value.municipalities is Optional.Present) {
            writer.name("municipalities")
            IntAdapter.list().nullable().present().toJson(writer, customScalarAdapters, value.municipalities)
        }
        if (value.categories is Optional.Present) {
            writer.name("categories")
            IntAdapter.list().nullable().present().toJson(writer, customScalarAdapters, value.categories)
        }
        // sortBy, bothEndedAndOngoing and ended are plain values rather than Optional, so they
        // appear in every written object.
        writer.name("sortBy")
        StringAdapter.toJson(writer, customScalarAdapters, value.sortBy)
        writer.name("bothEndedAndOngoing")
        BooleanAdapter.toJson(writer, customScalarAdapters, value.bothEndedAndOngoing)
        writer.name("ended")
        BooleanAdapter.toJson(writer, customScalarAdapters, value.ended)
        if (value.sold is Optional.Present) {
            writer.name("sold")
            NullableBooleanAdapter.present().toJson(writer, customScalarAdapters, value.sold)
        }
        if (value.reservationPriceReached is Optional.Present) {
            writer.name("reservationPriceReached")
            NullableBooleanAdapter.present().toJson(writer, customScalarAdapters, value.reservationPriceReached)
        }
        if (value.highestCurrentPrice is Optional.Present) {
            writer.name("highestCurrentPrice")
            NullableIntAdapter.present().toJson(writer, customScalarAdapters, value.highestCurrentPrice)
        }
    }
}
