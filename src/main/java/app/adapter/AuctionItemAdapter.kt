/*
 * Converts one product record of the ItemByIdQuery response between JSON and
 * ItemByIdQuery.Product, in both directions. To read, the adapter walks the keys of the current
 * JSON object and looks up each key's position in RESPONSE_NAMES. That position picks the field
 * and its value adapter, and the Product is built once the keys run out. To write, toJson calls
 * writeItem, which emits every field under a literal key in the same order as RESPONSE_NAMES.
 * Nested objects and lists go through other adapters in this package, wrapped with the library's
 * obj(), list() and nullable() combinators. The object holds no mutable state, so one instance
 * serves every call.
 */
package app.adapter

import app.model.ItemByIdQuery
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

/**
 * Singleton adapter. Neither fromJson nor toJson opens or closes a JSON object, so the reader or
 * writer must already be inside one when they are called. The nested adapters used below get that
 * framing from obj().
 */
object AuctionItemAdapter : Adapter<ItemByIdQuery.Product> {

    /**
     * Reads the fields of one product object and returns a new Product. Keys may arrive in any
     * order, because each is matched by name rather than position. Only id and endDate are
     * required. If either key never appears, the !! in the constructor call throws a
     * NullPointerException, and an explicit null for either fails inside the non-null Int or
     * String adapter. Any other absent field stays null, so a missing key and a JSON null give the
     * same result.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ItemByIdQuery.Product {
        // One local per field, all starting as null so that an unseen key leaves its field unset.
        // The loop below assigns them, and only the constructor call at the end reads them.
        var id: Int? = null
        var endDate: String? = null
        var vendorsId: Int? = null
        var vendorType: String? = null
        var vendorHideOtherProducts: Boolean? = null
        var commissionsId: Int? = null
        var countyId: Int? = null
        var countyName: String? = null
        var municipalityId: Int? = null
        var municipalityName: String? = null
        var googleMapsUrl: String? = null
        var internalId: String? = null
        var name: String? = null
        var make: String? = null
        var model: String? = null
        var preamble: String? = null
        var description: String? = null
        var recentChanges: String? = null
        var allowedBidderTypes: List<String?>? = null
        var vatSetting: String? = null
        var carbonDioxideEmission: String? = null
        var images: List<ItemByIdQuery.Image?>? = null
        var mainImage: ItemByIdQuery.MainImage? = null
        var auctionFee: Int? = null
        var auctionFeeIncVat: Int? = null
        var reservationPriceReached: Boolean? = null
        var attachments: List<ItemByIdQuery.Attachment?>? = null
        var externalFile: ItemByIdQuery.ExternalFile? = null
        var youtube: ItemByIdQuery.Youtube? = null
        var video: ItemByIdQuery.Video? = null
        var companyFinanceable: Boolean? = null
        var privateFinanceable: Boolean? = null
        var extraVehicle: ItemByIdQuery.ExtraVehicle? = null
        var bids: List<ItemByIdQuery.Bid?>? = null
        var currentBid: Int? = null
        var bidStep: Int? = null
        var nextBidStep: Int? = null
        var amountOfBids: Int? = null
        var ended: Boolean? = null
        var bankruptcy: Boolean? = null
        var loadingHelp: String? = null
        var loadingHelpText: String? = null
        var freightInfo: String? = null
        var url: String? = null
        var categoryLevel1: Int? = null
        var categoryNameLevel1: String? = null
        var categoryLevel2: Int? = null
        var categoryNameLevel2: String? = null
        var categoryLevel3: Int? = null
        var categoryNameLevel3: String? = null
        // List locals keep the shape List<T?>?, which is exactly what the
        // obj().nullable().list().nullable() chains in the loop produce.
        var productFieldsHighlighted: List<ItemByIdQuery.ProductFieldsHighlighted?>? = null
        var productFieldGroups: List<ItemByIdQuery.ProductFieldGroup?>? = null
        var productFieldsFeatures: List<ItemByIdQuery.ProductFieldsFeature?>? = null
        var productFieldsEquipment: List<ItemByIdQuery.ProductFieldsEquipment?>? = null
        var productFieldsCondition: List<ItemByIdQuery.ProductFieldsCondition?>? = null
        var productFieldsConditionBasic: List<ItemByIdQuery.ProductFieldsConditionBasic?>? = null

        // Runs until selectName yields an index that has no branch here; that index lands in the
        // else case and breaks out. If a key shows up twice, the later value overwrites the
        // earlier one, because each branch is a plain assignment.
        while (true) {
            // selectName matches the next key against RESPONSE_NAMES and returns its position, so
            // the numbers in these branches must track that list exactly. For input
            // {"endDate":"x","id":5}, the first call returns 1 and sets endDate to "x", and the
            // second returns 0 and sets id to 5.
            when (reader.selectName(RESPONSE_NAMES)) {
                // Uses the non-null IntAdapter, which matches the non-null id passed to the
                // Product constructor.
                0 -> id = IntAdapter.fromJson(reader, customScalarAdapters)
                // endDate is the other required field and likewise uses a non-null adapter. Every
                // later field uses a Nullable variant and accepts a JSON null.
                1 -> endDate = StringAdapter.fromJson(reader, customScalarAdapters)
                2 -> vendorsId = NullableIntAdapter.fromJson(reader, customScalarAdapters)
                3 -> vendorType = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                4 -> vendorHideOtherProducts = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
                5 -> commissionsId = NullableIntAdapter.fromJson(reader, customScalarAdapters)
                6 -> countyId = NullableIntAdapter.fromJson(reader, customScalarAdapters)
                7 -> countyName = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                8 -> municipalityId = NullableIntAdapter.fromJson(reader, customScalarAdapters)
                9 -> municipalityName = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                10 -> googleMapsUrl = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                11 -> internalId = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                12 -> name = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                13 -> make = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                14 -> model = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                15 -> preamble = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                16 -> description = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                17 -> recentChanges = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                // list() reads a JSON array of NullableStringAdapter values, so single entries may
                // be null. The outer nullable() lets the whole array be null as well.
                18 -> allowedBidderTypes =
                    NullableStringAdapter.list().nullable().fromJson(reader, customScalarAdapters)

                19 -> vatSetting = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                20 -> carbonDioxideEmission = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                // The combinators apply inside out. obj() frames each element as a JSON object for
                // PhotoUrlsAdapter, the first nullable() accepts null elements, list() reads the
                // array, and the last nullable() accepts a null array, giving List<Image?>?.
                21 -> images = PhotoUrlsAdapter.obj().nullable().list().nullable()
                    .fromJson(reader, customScalarAdapters)

                // A single nested object rather than a list, so only obj() and one nullable() are
                // needed. A JSON null here leaves mainImage null.
                22 -> mainImage = ImageUrlsAdapter3.obj().nullable()
                    .fromJson(reader, customScalarAdapters)

                23 -> auctionFee = NullableIntAdapter.fromJson(reader, customScalarAdapters)
                24 -> auctionFeeIncVat = NullableIntAdapter.fromJson(reader, customScalarAdapters)
                25 -> reservationPriceReached = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
                26 -> attachments = AttachmentAdapter.obj().nullable().list().nullable()
                    .fromJson(reader, customScalarAdapters)

                27 -> externalFile = LinkAdapter.obj().nullable()
                    .fromJson(reader, customScalarAdapters)

                28 -> youtube = MediaUrlsAdapter.obj().nullable()
                    .fromJson(reader, customScalarAdapters)

                29 -> video = UrlThumbnailAdapter.obj().nullable()
                    .fromJson(reader, customScalarAdapters)

                30 -> companyFinanceable = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
                31 -> privateFinanceable = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
                32 -> extraVehicle = VehicleAdapter.obj().nullable()
                    .fromJson(reader, customScalarAdapters)

                // Same list shape as images. writeItem builds the identical chain for bids, so an
                // array it writes has the structure this branch reads.
                33 -> bids = BidAdapter2.obj().nullable().list().nullable()
                    .fromJson(reader, customScalarAdapters)

                34 -> currentBid = NullableIntAdapter.fromJson(reader, customScalarAdapters)
                35 -> bidStep = NullableIntAdapter.fromJson(reader, customScalarAdapters)
                36 -> nextBidStep = NullableIntAdapter.fromJson(reader, customScalarAdapters)
                37 -> amountOfBids = NullableIntAdapter.fromJson(reader, customScalarAdapters)
                38 -> ended = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
                39 -> bankruptcy = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
                40 -> loadingHelp = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                41 -> loadingHelpText = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                42 -> freightInfo = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                43 -> url = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                44 -> categoryLevel1 = NullableIntAdapter.fromJson(reader, customScalarAdapters)
                45 -> categoryNameLevel1 = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                46 -> categoryLevel2 = NullableIntAdapter.fromJson(reader, customScalarAdapters)
                47 -> categoryNameLevel2 = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                48 -> categoryLevel3 = NullableIntAdapter.fromJson(reader, customScalarAdapters)
                49 -> categoryNameLevel3 = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                // The six productFields lists from here to index 55 all use the images pattern,
                // each with its own element adapter. Each local has a declared element type, so
                // the compiler rejects an adapter whose element type does not match.
                50 -> productFieldsHighlighted = NameValuePairAdapter.obj().nullable().list().nullable()
                    .fromJson(reader, customScalarAdapters)

                51 -> productFieldGroups = NamedItemsAdapter.obj().nullable().list().nullable()
                    .fromJson(reader, customScalarAdapters)

                52 -> productFieldsFeatures = NamedSectionAdapter.obj().nullable().list().nullable()
                    .fromJson(reader, customScalarAdapters)

                53 -> productFieldsEquipment = NamedListAdapter.obj().nullable().list().nullable()
                    .fromJson(reader, customScalarAdapters)

                54 -> productFieldsCondition = NameValueTagsAdapter.obj().nullable().list().nullable()
                    .fromJson(reader, customScalarAdapters)

                // Index 55 is the last branch. Adding a field needs a new local, a branch numbered
                // 56, a RESPONSE_NAMES entry at the end, a constructor argument in the right
                // position and a matching write in writeItem.
                55 -> productFieldsConditionBasic = NameValueAdapter.obj().nullable().list().nullable()
                    .fromJson(reader, customScalarAdapters)

                else -> break
            }
        }

        // The arguments are positional, so their order must match the Product constructor.
        // Neighbours of the same type, such as the many nullable Strings, could be swapped without
        // a compile error. Worked case: input holding only id and endDate builds a Product whose
        // other 54 fields are all null.
        return ItemByIdQuery.Product(
            id!!,
            endDate!!,
            vendorsId,
            vendorType,
            vendorHideOtherProducts,
            commissionsId,
            countyId,
            countyName,
            municipalityId,
            municipalityName,
            googleMapsUrl,
            internalId,
            name,
            make,
            model,
            preamble,
            description,
            recentChanges,
            allowedBidderTypes,
            vatSetting,
            carbonDioxideEmission,
            images,
            mainImage,
            auctionFee,
            auctionFeeIncVat,
            reservationPriceReached,
            attachments,
            externalFile,
            youtube,
            video,
            companyFinanceable,
            privateFinanceable,
            extraVehicle,
            bids,
            currentBid,
            bidStep,
            nextBidStep,
            amountOfBids,
            ended,
            bankruptcy,
            loadingHelp,
            loadingHelpText,
            freightInfo,
            url,
            categoryLevel1,
            categoryNameLevel1,
            categoryLevel2,
            categoryNameLevel2,
            categoryLevel3,
            categoryNameLevel3,
            productFieldsHighlighted,
            productFieldGroups,
            productFieldsFeatures,
            productFieldsEquipment,
            productFieldsCondition,
            productFieldsConditionBasic
        )
    }

    /**
     * Delegates straight to writeItem. No object is opened here, so the caller must already have
     * begun one on the writer.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ItemByIdQuery.Product) {
        writeItem(writer, customScalarAdapters, value)
    }

    /**
     * Writes all 56 fields in a fixed order that mirrors RESPONSE_NAMES, each as a name() call
     * followed by its value adapter. Null fields are written as explicit JSON nulls rather than
     * skipped, so the output always contains every key. Each key written here is one that fromJson
     * recognises.
     */
    fun writeItem(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: ItemByIdQuery.Product) {
        // Key strings are literals, kept separately from RESPONSE_NAMES. Renaming a field means
        // changing both places, or fromJson will stop matching what writeItem writes.
        writer.name("id")
        // Non-null adapter; value.id has a non-null type, so no null can reach it.
        IntAdapter.toJson(writer, customScalarAdapters, value.id)

        writer.name("endDate")
        StringAdapter.toJson(writer, customScalarAdapters, value.endDate)

        writer.name("vendorsId")
        NullableIntAdapter.toJson(writer, customScalarAdapters, value.vendorsId)

        writer.name("vendorType")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.vendorType)

        writer.name("vendorHideOtherProducts")
        NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.vendorHideOtherProducts)

        writer.name("commissionsId")
        NullableIntAdapter.toJson(writer, customScalarAdapters, value.commissionsId)

        writer.name("countyId")
        NullableIntAdapter.toJson(writer, customScalarAdapters, value.countyId)

        writer.name("countyName")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.countyName)

        writer.name("municipalityId")
        NullableIntAdapter.toJson(writer, customScalarAdapters, value.municipalityId)

        writer.name("municipalityName")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.municipalityName)

        writer.name("googleMapsUrl")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.googleMapsUrl)

        writer.name("internalId")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.internalId)

        writer.name("name")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.name)

        writer.name("make")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.make)

        writer.name("model")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.model)

        writer.name("preamble")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.preamble)

        writer.name("description")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.description)

        writer.name("recentChanges")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.recentChanges)

        writer.name("allowedBidderTypes")
        // Must use the same chain as index 18 in fromJson, so that the array and its null entries
        // are written in the shape the reader accepts.
        NullableStringAdapter.list().nullable().toJson(writer, customScalarAdapters, value.allowedBidderTypes)

        writer.name("vatSetting")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.vatSetting)

        writer.name("carbonDioxideEmission")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.carbonDioxideEmission)

        writer.name("images")
        // List-of-objects fields are written through the same four-step chain as in fromJson. A
        // null list writes a single null, and a null element inside the list writes null in its
        // slot.
        PhotoUrlsAdapter.obj().nullable().list().nullable()
            .toJson(writer, customScalarAdapters, value.images)

        writer.name("mainImage")
        // A single nested object: obj() opens and closes it around ImageUrlsAdapter3, and
        // nullable() writes null when mainImage is absent.
        ImageUrlsAdapter3.obj().nullable().toJson(writer, customScalarAdapters, value.mainImage)

        writer.name("auctionFee")
        NullableIntAdapter.toJson(writer, customScalarAdapters, value.auctionFee)

        writer.name("auctionFeeIncVat")
        NullableIntAdapter.toJson(writer, customScalarAdapters, value.auctionFeeIncVat)

        writer.name("reservationPriceReached")
        NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.reservationPriceReached)

        writer.name("attachments")
        AttachmentAdapter.obj().nullable().list().nullable()
            .toJson(writer, customScalarAdapters, value.attachments)

        writer.name("externalFile")
        LinkAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.externalFile)

        writer.name("youtube")
        MediaUrlsAdapter.obj().nullable()
            .toJson(writer, customScalarAdapters, value.youtube)

        writer.name("video")
        UrlThumbnailAdapter.obj().nullable()
            .toJson(writer, customScalarAdapters, value.video)

        writer.name("companyFinanceable")
        NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.companyFinanceable)

        writer.name("privateFinanceable")
        NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.privateFinanceable)

        writer.name("extraVehicle")
        VehicleAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.extraVehicle)

        writer.name("bids")
        BidAdapter2.obj().nullable().list().nullable()
            .toJson(writer, customScalarAdapters, value.bids)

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

        writer.name("bankruptcy")
        NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.bankruptcy)

        writer.name("loadingHelp")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.loadingHelp)

        writer.name("loadingHelpText")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.loadingHelpText)

        writer.name("freightInfo")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.freightInfo)

        writer.name("url")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.url)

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

        // From here the six productFields lists are written in the same order as their
        // RESPONSE_NAMES entries, each with the element adapter its fromJson branch uses.
        writer.name("productFieldsHighlighted")
        NameValuePairAdapter.obj().nullable().list().nullable()
            .toJson(writer, customScalarAdapters, value.productFieldsHighlighted)

        writer.name("productFieldGroups")
        NamedItemsAdapter.obj().nullable().list().nullable()
            .toJson(writer, customScalarAdapters, value.productFieldGroups)

        writer.name("productFieldsFeatures")
        NamedSectionAdapter.obj().nullable().list().nullable()
            .toJson(writer, customScalarAdapters, value.productFieldsFeatures)

        writer.name("productFieldsEquipment")
        NamedListAdapter.obj().nullable().list().nullable()
            .toJson(writer, customScalarAdapters, value.productFieldsEquipment)

        writer.name("productFieldsCondition")
        NameValueTagsAdapter.obj().nullable().list().nullable()
            .toJson(writer, customScalarAdapters, value.productFieldsCondition)

        writer.name("productFieldsConditionBasic")
        // Last field written. writeItem leaves the object open for the caller to close.
        NameValueAdapter.obj().nullable().list().nullable()
            .toJson(writer, customScalarAdapters, value.productFieldsConditionBasic)
    }

    /**
     * Key names in the index order that the when branches in fromJson depend on: position 0 is id
     * and position 55 is productFieldsConditionBasic. Inserting or removing a name shifts every
     * later index, so the branches must be renumbered in step. The list is built once when the
     * object is initialised and only read afterwards.
     */
    private val RESPONSE_NAMES: List<String> = listOf(
        "id",
        "endDate",
        "vendorsId",
        "vendorType",
        "vendorHideOtherProducts",
        "commissionsId",
        "countyId",
        "countyName",
        "municipalityId",
        "municipalityName",
        "googleMapsUrl",
        "internalId",
        "name",
        "make",
        "model",
        "preamble",
        "description",
        "recentChanges",
        "allowedBidderTypes",
        "vatSetting",
        "carbonDioxideEmission",
        "images",
        "mainImage",
        "auctionFee",
        "auctionFeeIncVat",
        "reservationPriceReached",
        "attachments",
        "externalFile",
        "youtube",
        "video",
        "companyFinanceable",
        "privateFinanceable",
        "extraVehicle",
        "bids",
        "currentBid",
        "bidStep",
        "nextBidStep",
        "amountOfBids",
        "ended",
        "bankruptcy",
        "loadingHelp",
        "loadingHelpText",
        "freightInfo",
        "url",
        "categoryLevel1",
        "categoryNameLevel1",
        "categoryLevel2",
        "categoryNameLevel2",
        "categoryLevel3",
        "categoryNameLevel3",
        "productFieldsHighlighted",
        "productFieldGroups",
        "productFieldsFeatures",
        "productFieldsEquipment",
        "productFieldsCondition",
        "productFieldsConditionBasic"
    )
}
