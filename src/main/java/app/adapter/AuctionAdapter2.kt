/*
 * Maps an auction product object to and from SearchRequestDto.SearchParamsDto, including its
 * nested bids list, whose elements go through BidAdapter. fromJson gathers ten fields into locals
 * as their keys appear and then builds the DTO. id and endDate are required, while the other eight
 * may be missing or null. toJson writes all ten keys in a fixed order. ProductWrapperAdapter
 * reaches this adapter through obj().nullable(), which supplies the enclosing object braces.
 */
package app.adapter

import app.model.SearchRequestDto
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object AuctionAdapter2 : Adapter<SearchRequestDto.SearchParamsDto> {
    /**
     * Each name's index in this list is the number its when branch matches, so reordering one
     * without the other would route values into the wrong fields.
     */
    private val responseNames = listOf("id", "endDate", "vatSetting", "reservationPriceReached", "bids", "currentBid", "bidStep", "nextBidStep", "amountOfBids", "ended")
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SearchRequestDto.SearchParamsDto {
        var id: Int? = null
        var endDate: String? = null
        var vatSetting: String? = null
        var reservationPriceReached: Boolean? = null
        var bids: List<SearchRequestDto.Bid?>? = null
        var currentBid: Int? = null
        var bidStep: Int? = null
        var nextBidStep: Int? = null
        var amountOfBids: Int? = null
        var ended: Boolean? = null
        loop@ while (true) {
            when (reader.selectName(responseNames)) {
                // id and endDate use the non-null IntAdapter and StringAdapter. Every other field
                // uses a Nullable adapter.
                0 -> id = IntAdapter.fromJson(reader, customScalarAdapters)
                1 -> endDate = StringAdapter.fromJson(reader, customScalarAdapters)
                2 -> vatSetting = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                3 -> reservationPriceReached = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
                // Read the chain from the inside out. Each bid is an object that may be null, the
                // array holds those bids, and the outer nullable() lets the whole value be null
                // too. For example, "bids": null gives bids = null, while [null, {...}] gives a
                // two-element list whose first entry is null.
                4 -> bids = BidAdapter.obj().nullable().list().nullable().fromJson(reader, customScalarAdapters)
                5 -> currentBid = NullableIntAdapter.fromJson(reader, customScalarAdapters)
                6 -> bidStep = NullableIntAdapter.fromJson(reader, customScalarAdapters)
                7 -> nextBidStep = NullableIntAdapter.fromJson(reader, customScalarAdapters)
                8 -> amountOfBids = NullableIntAdapter.fromJson(reader, customScalarAdapters)
                9 -> ended = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
                else -> break@loop
            }
        }
        // id!! and endDate!! throw NullPointerException when either key never appeared, so a
        // product lacking them fails the parse instead of producing a partial DTO.
        return SearchRequestDto.SearchParamsDto(
            id = id!!,
            endDate = endDate!!,
            vatSetting = vatSetting,
            reservationPriceReached = reservationPriceReached,
            bids = bids,
            currentBid = currentBid,
            bidStep = bidStep,
            nextBidStep = nextBidStep,
            amountOfBids = amountOfBids,
            ended = ended
        )
    }

    /**
     * Fields are written in responseNames order, whatever order they were read in. Null values
     * become JSON null, so every key is present.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: SearchRequestDto.SearchParamsDto) {
        writer.name("id")
        IntAdapter.toJson(writer, customScalarAdapters, value.id)
        writer.name("endDate")
        StringAdapter.toJson(writer, customScalarAdapters, value.endDate)
        writer.name("vatSetting")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.vatSetting)
        writer.name("reservationPriceReached")
        NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.reservationPriceReached)
        writer.name("bids")
        // Uses the same adapter chain as fromJson, so a null list or a null element is written
        // back as JSON null.
        BidAdapter.obj().nullable().list().nullable().toJson(writer, customScalarAdapters, value.bids)
        writer.name("currentBid")
        NullableIntAdapter.toJson(writer, customScalarAdapters, value.currentBid)
        writer.name("bidStep")
        NullableIntAdapter.toJson(writer, customScalarAdapters, value.bidStep)
        writer.name("nextBidStep")
        NullableIntAdapter.toJson(writer, customScalarAdapters, value.nextBidStep)
        writer.name("amountOfBids")
        NullableIntAdapter.toJson(writer, customScalarAdapters, value.amountOfBids)
        writer.name("ended")
        NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.ended)
    }
}
