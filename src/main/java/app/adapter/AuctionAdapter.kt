package app.adapter

import I3.b_2
import I3.d_2
import I3.i_2
import M3.f_2
import M3.g_2
import app.model.ItemsByIdsQuery

/**
 * Maps one product object; only id and endDate are required, every other field may be null or
 * absent.
 */
object AuctionAdapter : b_2<ItemsByIdsQuery.ProductsById> {
    override fun b(reader: f_2, customScalarAdapters: i_2): ItemsByIdsQuery.ProductsById {
        // Every field starts null so a key missing from the response is distinguishable from a
        // present value.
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
        while (true) {
            // Each case index is the position of its name in RESPONSE_NAMES; adding a field means
            // appending to both in step.
            when (reader.Q0(RESPONSE_NAMES)) {
                // The id uses the same scalar adapter as the required name fields elsewhere, while
                // the optional numbers below use d_2.k.
                0 -> _id = d_2.b.b(reader, customScalarAdapters)
                // endDate goes through d_2.a, the adapter the location names use for their
                // required strings, not the d_2.i used for optional text.
                1 -> _endDate = d_2.a.b(reader, customScalarAdapters)
                2 -> _countyId = d_2.k.b(reader, customScalarAdapters)
                3 -> _countyName = d_2.i.b(reader, customScalarAdapters)
                4 -> _municipalityId = d_2.k.b(reader, customScalarAdapters)
                5 -> _municipalityName = d_2.i.b(reader, customScalarAdapters)
                6 -> _name = d_2.i.b(reader, customScalarAdapters)
                7 -> _bankruptcy = d_2.l.b(reader, customScalarAdapters)
                // Nested object read through ImageUrlsAdapter; the outer wrapper lets it be null.
                8 -> _mainImage = d_2.b(d_2.d(ImageUrlsAdapter)).b(reader, customScalarAdapters)
                9 -> _reservationPriceReached = d_2.l.b(reader, customScalarAdapters)
                10 -> _currentBid = d_2.k.b(reader, customScalarAdapters)
                11 -> _amountOfBids = d_2.k.b(reader, customScalarAdapters)
                12 -> _ended = d_2.l.b(reader, customScalarAdapters)
                13 -> _categoryLevel1 = d_2.k.b(reader, customScalarAdapters)
                14 -> _categoryNameLevel1 = d_2.i.b(reader, customScalarAdapters)
                15 -> _categoryLevel2 = d_2.k.b(reader, customScalarAdapters)
                16 -> _categoryNameLevel2 = d_2.i.b(reader, customScalarAdapters)
                17 -> _categoryLevel3 = d_2.k.b(reader, customScalarAdapters)
                18 -> _categoryNameLevel3 = d_2.i.b(reader, customScalarAdapters)
                else -> break
            }
        }
        // A response lacking id or endDate throws here instead of yielding a partial product.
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
     * Writes every field, nulls included, in the same order as the read side expects.
     */
    override fun a(writer: g_2, customScalarAdapters: i_2, value: ItemsByIdsQuery.ProductsById) {
        writer.d1("id")
        d_2.b.a(writer, customScalarAdapters, value.id)

        writer.d1("endDate")
        d_2.a.a(writer, customScalarAdapters, value.endDate)

        writer.d1("countyId")
        d_2.k.a(writer, customScalarAdapters, value.countyId)

        writer.d1("countyName")
        d_2.i.a(writer, customScalarAdapters, value.countyName)

        writer.d1("municipalityId")
        d_2.k.a(writer, customScalarAdapters, value.municipalityId)

        writer.d1("municipalityName")
        d_2.i.a(writer, customScalarAdapters, value.municipalityName)

        writer.d1("name")
        d_2.i.a(writer, customScalarAdapters, value.name)

        writer.d1("bankruptcy")
        d_2.l.a(writer, customScalarAdapters, value.bankruptcy)

        writer.d1("mainImage")
        // Must match the wrapping used when reading mainImage.
        d_2.b(d_2.d(ImageUrlsAdapter)).a(writer, customScalarAdapters, value.mainImage)

        writer.d1("reservationPriceReached")
        d_2.l.a(writer, customScalarAdapters, value.reservationPriceReached)

        writer.d1("currentBid")
        d_2.k.a(writer, customScalarAdapters, value.currentBid)

        writer.d1("amountOfBids")
        d_2.k.a(writer, customScalarAdapters, value.amountOfBids)

        writer.d1("ended")
        d_2.l.a(writer, customScalarAdapters, value.ended)

        writer.d1("categoryLevel1")
        d_2.k.a(writer, customScalarAdapters, value.categoryLevel1)

        writer.d1("categoryNameLevel1")
        d_2.i.a(writer, customScalarAdapters, value.categoryNameLevel1)

        writer.d1("categoryLevel2")
        d_2.k.a(writer, customScalarAdapters, value.categoryLevel2)

        writer.d1("categoryNameLevel2")
        d_2.i.a(writer, customScalarAdapters, value.categoryNameLevel2)

        writer.d1("categoryLevel3")
        d_2.k.a(writer, customScalarAdapters, value.categoryLevel3)

        writer.d1("categoryNameLevel3")
        d_2.i.a(writer, customScalarAdapters, value.categoryNameLevel3)
    }

    /**
     * Order matters: the integer returned by Q0 indexes into this list.
     */
    private val RESPONSE_NAMES = listOf("id", "endDate", "countyId", "countyName", "municipalityId", "municipalityName", "name", "bankruptcy", "mainImage", "reservationPriceReached", "currentBid", "amountOfBids", "ended", "categoryLevel1", "categoryNameLevel1", "categoryLevel2", "categoryNameLevel2", "categoryLevel3", "categoryNameLevel3")
}
