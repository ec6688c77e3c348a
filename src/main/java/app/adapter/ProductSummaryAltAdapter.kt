/*
 * Converts one product entry between JSON and AuctionSearchDto.Item. It uses the same nineteen
 * field names, in the same order, as ProductSummaryAdapter does for SearchQuery.Item. The
 * difference is in the types: the item and its main image are AuctionSearchDto types, and the
 * image is handled by ImageUrlsAdapter2 wrapped with obj().nullable(). fromJson accepts fields in
 * any order and requires only id and endDate. toJson writes all fields, nulls included, in
 * RESPONSE_NAMES order.
 */
package app.adapter

import app.model.AuctionSearchDto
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

object ProductSummaryAltAdapter: Adapter<AuctionSearchDto.Item> {
    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters
    ): AuctionSearchDto.Item {
        // All locals begin as null. After the loop, a null means the field was missing or sent as
        // JSON null, which only causes a failure for id and endDate.
        var id: Int? = null
        var endDate: String? = null
        var countyId: Int? = null
        var countyName: String? = null
        var municipalityId: Int? = null
        var municipalityName: String? = null
        var name: String? = null
        var bankruptcy: Boolean? = null
        var mainImage: AuctionSearchDto.MainImage? = null
        var reservationPriceReached: Boolean? = null
        var currentBid: Int? = null
        var amountOfBids: Int? = null
        var ended: Boolean? = null
        var categoryLevel1: Int? = null
        var categoryNameLevel1: String? = null
        var categoryLevel2: Int? = null
        var categoryNameLevel2: String? = null
        var categoryLevel3: Int? = null
        var categoryNameLevel3: String? = null
        // selectName reports the index within RESPONSE_NAMES of the field under the reader, and
        // the matching branch reads its value. Anything outside 0..18 ends the loop, and a field
        // seen twice keeps the later value.
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                // Non-null IntAdapter and StringAdapter are used only for id and endDate; the
                // other seventeen fields read through nullable adapters.
                0 -> id = IntAdapter.fromJson(reader, customScalarAdapters)
                1 -> endDate = StringAdapter.fromJson(reader, customScalarAdapters)
                2 -> countyId = NullableIntAdapter.fromJson(reader, customScalarAdapters)
                3 -> countyName = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                4 -> municipalityId = NullableIntAdapter.fromJson(reader, customScalarAdapters)
                5 -> municipalityName = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                6 -> name = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                7 -> bankruptcy = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
                // The image object goes to ImageUrlsAdapter2. obj() takes care of the nested
                // object's start and end, and nullable() maps a JSON null to a null mainImage.
                8 -> mainImage = ImageUrlsAdapter2.obj().nullable().fromJson(reader, customScalarAdapters)
                9 -> reservationPriceReached = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
                // currentBid and amountOfBids are read as-is, with no range or sign check.
                10 -> currentBid = NullableIntAdapter.fromJson(reader, customScalarAdapters)
                11 -> amountOfBids = NullableIntAdapter.fromJson(reader, customScalarAdapters)
                12 -> ended = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
                13 -> categoryLevel1 = NullableIntAdapter.fromJson(reader, customScalarAdapters)
                14 -> categoryNameLevel1 = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                15 -> categoryLevel2 = NullableIntAdapter.fromJson(reader, customScalarAdapters)
                16 -> categoryNameLevel2 = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                17 -> categoryLevel3 = NullableIntAdapter.fromJson(reader, customScalarAdapters)
                18 -> categoryNameLevel3 = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }

        // Building the item relies on id and endDate having arrived. If either is still null, !!
        // throws NullPointerException. The rest are passed through unchanged.
        return AuctionSearchDto.Item(
            id = id!!,
            endDate = endDate!!,
            countyId = countyId,
            countyName = countyName,
            municipalityId = municipalityId,
            municipalityName = municipalityName,
            name = name,
            bankruptcy = bankruptcy,
            mainImage = mainImage,
            reservationPriceReached = reservationPriceReached,
            currentBid = currentBid,
            amountOfBids = amountOfBids,
            ended = ended,
            categoryLevel1 = categoryLevel1,
            categoryNameLevel1 = categoryNameLevel1,
            categoryLevel2 = categoryLevel2,
            categoryNameLevel2 = categoryNameLevel2,
            categoryLevel3 = categoryLevel3,
            categoryNameLevel3 = categoryNameLevel3
        )
    }

    /**
     * A name's index in this list drives the when branches. For example, "categoryLevel1" sits at
     * 13 and lands in branch 13, so names and branch numbers must stay aligned when fields are
     * added or moved.
     */
    private val RESPONSE_NAMES: List<String> = listOf(
        "id",
        "endDate",
        "countyId",
        "countyName",
        "municipalityId",
        "municipalityName",
        "name",
        "bankruptcy",
        "mainImage",
        "reservationPriceReached",
        "currentBid",
        "amountOfBids",
        "ended",
        "categoryLevel1",
        "categoryNameLevel1",
        "categoryLevel2",
        "categoryNameLevel2",
        "categoryLevel3",
        "categoryNameLevel3"
    )

    /**
     * Emits the nineteen name/value pairs in list order, with no object start or end of its own.
     * Null fields are written as JSON null, so every key appears in the output and fromJson can
     * read it back.
     */
    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: AuctionSearchDto.Item
    ) {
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
        // This uses the same ImageUrlsAdapter2 wrapper as fromJson. A null mainImage is written as
        // null, and a non-null one as a nested object.
        ImageUrlsAdapter2.obj().nullable().toJson(writer, customScalarAdapters, value.mainImage)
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
}
