/*
 * Converts one product entry of the ItemsByIdsQuery response between JSON and
 * ItemsByIdsQuery.ProductsById. fromJson stores each field in a local nullable variable as its
 * name arrives, in whatever order the JSON gives, and builds the result once the loop ends. toJson
 * writes the same nineteen names back in a fixed order. The nested mainImage object is handed to
 * ImageUrlsAdapter. Within these files this adapter is reached only through ProductsByIdAdapter,
 * which wraps it in obj(), nullable() and list(). Only id and endDate are required; every other
 * field may stay null.
 */
package app.adapter

import app.model.ItemsByIdsQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

/**
 * Keeps no data between calls apart from the fixed RESPONSE_NAMES list, so the single instance
 * serves every product in a list. It neither opens nor closes the JSON object itself; the obj()
 * wrapper its callers use does that.
 */
object AuctionAdapter : Adapter<ItemsByIdsQuery.ProductsById> {
    /**
     * Each local starts as null, so a field whose key never appears stays null. If the same name
     * appears twice, the later value overwrites the earlier one. Keys are matched by name and not
     * by position, so a response that lists endDate before id still maps correctly.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ItemsByIdsQuery.ProductsById {
        var _id: Int? = null
        var _endDate: String? = null
        var _countyId: Int? = null
        var _countyName: String? = null
        var _municipalityId: Int? = null
        var _municipalityName: String? = null
        var _name: String? = null
        var _bankruptcy: Boolean? = null
        var _mainImage: ItemsByIdsQuery.MainImage? = null
        var _reservationPriceReached: Boolean? = null
        var _currentBid: Int? = null
        var _amountOfBids: Int? = null
        var _ended: Boolean? = null
        var _categoryLevel1: Int? = null
        var _categoryNameLevel1: String? = null
        var _categoryLevel2: Int? = null
        var _categoryNameLevel2: String? = null
        var _categoryLevel3: Int? = null
        var _categoryNameLevel3: String? = null
        // The loop ends only through the else branch, which catches any index from selectName
        // other than 0 to 18. The when cases must match RESPONSE_NAMES position for position, so
        // inserting a name into the list without shifting these cases would send values into the
        // wrong variables.
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                // The id uses the same scalar adapter as the required name fields elsewhere, while
                // the optional numbers below use NullableIntAdapter.
                0 -> _id = IntAdapter.fromJson(reader, customScalarAdapters)
                // endDate goes through StringAdapter, the adapter the location names use for their
                // required strings, not the NullableStringAdapter used for optional text.
                1 -> _endDate = StringAdapter.fromJson(reader, customScalarAdapters)
                // County and municipality arrive as separate nullable id and name pairs, and
                // nothing here checks that an id and its name are both present.
                2 -> _countyId = NullableIntAdapter.fromJson(reader, customScalarAdapters)
                3 -> _countyName = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                4 -> _municipalityId = NullableIntAdapter.fromJson(reader, customScalarAdapters)
                5 -> _municipalityName = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                6 -> _name = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                7 -> _bankruptcy = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
                // mainImage is an optional nested object: nullable() turns a JSON null into a null
                // MainImage before ImageUrlsAdapter is reached, and obj() lets that adapter read
                // the object's fields.
                8 -> _mainImage = ImageUrlsAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
                9 -> _reservationPriceReached = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
                10 -> _currentBid = NullableIntAdapter.fromJson(reader, customScalarAdapters)
                11 -> _amountOfBids = NullableIntAdapter.fromJson(reader, customScalarAdapters)
                12 -> _ended = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
                // The three category levels are independent nullable pairs, so a level-3 value is
                // accepted even when level 1 is null.
                13 -> _categoryLevel1 = NullableIntAdapter.fromJson(reader, customScalarAdapters)
                14 -> _categoryNameLevel1 = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                15 -> _categoryLevel2 = NullableIntAdapter.fromJson(reader, customScalarAdapters)
                16 -> _categoryNameLevel2 = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                17 -> _categoryLevel3 = NullableIntAdapter.fromJson(reader, customScalarAdapters)
                18 -> _categoryNameLevel3 = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // The !! on id and endDate throws NullPointerException when either key was missing, and
        // the exception propagates out of fromJson instead of producing a partial product. All
        // other fields pass through as read, nulls included.
        return ItemsByIdsQuery.ProductsById(
            id = _id!!,
            endDate = _endDate!!,
            countyId = _countyId,
            countyName = _countyName,
            municipalityId = _municipalityId,
            municipalityName = _municipalityName,
            name = _name,
            bankruptcy = _bankruptcy,
            mainImage = _mainImage,
            reservationPriceReached = _reservationPriceReached,
            currentBid = _currentBid,
            amountOfBids = _amountOfBids,
            ended = _ended,
            categoryLevel1 = _categoryLevel1,
            categoryNameLevel1 = _categoryNameLevel1,
            categoryLevel2 = _categoryLevel2,
            categoryNameLevel2 = _categoryNameLevel2,
            categoryLevel3 = _categoryLevel3,
            categoryNameLevel3 = _categoryNameLevel3
        )
    }

    /**
     * Writes every field, nulls included, as name and value pairs in the order of RESPONSE_NAMES.
     * No key is skipped for a null value, because the nullable adapters write a JSON null instead.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ItemsByIdsQuery.ProductsById) {
        writer.name("id")
        IntAdapter.toJson(writer, customScalarAdapters, value.id)

        writer.name("endDate")
        StringAdapter.toJson(writer, customScalarAdapters, value.endDate)

        writer.name("countyId")
        NullableIntAdapter.toJson(writer, customScalarAdapters, value.countyId)

        writer.name("countyName")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.countyName)

        writer.name("municipalityId")
        NullableIntAdapter.toJson(writer, customScalarAdapters, value.municipalityId)

        writer.name("municipalityName")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.municipalityName)

        writer.name("name")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.name)

        writer.name("bankruptcy")
        NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.bankruptcy)

        writer.name("mainImage")
        // A null mainImage is written as JSON null by nullable(), so ImageUrlsAdapter only ever
        // receives a non-null MainImage.
        ImageUrlsAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.mainImage)

        writer.name("reservationPriceReached")
        NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.reservationPriceReached)

        writer.name("currentBid")
        NullableIntAdapter.toJson(writer, customScalarAdapters, value.currentBid)

        writer.name("amountOfBids")
        NullableIntAdapter.toJson(writer, customScalarAdapters, value.amountOfBids)

        writer.name("ended")
        NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.ended)

        writer.name("categoryLevel1")
        NullableIntAdapter.toJson(writer, customScalarAdapters, value.categoryLevel1)

        writer.name("categoryNameLevel1")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.categoryNameLevel1)

        writer.name("categoryLevel2")
        NullableIntAdapter.toJson(writer, customScalarAdapters, value.categoryLevel2)

        writer.name("categoryNameLevel2")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.categoryNameLevel2)

        writer.name("categoryLevel3")
        NullableIntAdapter.toJson(writer, customScalarAdapters, value.categoryLevel3)

        writer.name("categoryNameLevel3")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.categoryNameLevel3)
    }

    /**
     * Order matters: the integer returned by selectName indexes into this list.
     */
    private val RESPONSE_NAMES = listOf("id", "endDate", "countyId", "countyName", "municipalityId", "municipalityName", "name", "bankruptcy", "mainImage", "reservationPriceReached", "currentBid", "amountOfBids", "ended", "categoryLevel1", "categoryNameLevel1", "categoryLevel2", "categoryNameLevel2", "categoryLevel3", "categoryNameLevel3")
}
