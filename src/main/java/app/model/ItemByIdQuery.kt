/*
 * Describes one GraphQL query that fetches a single product by its integer id, together with the
 * Kotlin types its response is read into. The query object supplies its name, a constant
 * identifier and the query text from the companion. It hands variable writing to IdInputAdapter
 * and response reading to ProductAdapter. The response types nest under Data, where Product holds
 * scalar fields alongside lists and objects such as bids, images and field groups. Nothing here
 * checks that the query text and these classes keep the same shape.
 */
package app.model

import app.adapter.IdInputAdapter
import app.adapter.ProductAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.ObjectType
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

/**
 * As a data class, two queries built with the same id are equal and share a hash code, and id is
 * its only property.
 */
data class ItemByIdQuery(
	val id: Int,
) : Query<ItemByIdQuery.Data> {
	/**
	 * Returns the same constant for every instance, whatever the id variable holds.
	 */
	override fun id(): String = "67f2342a192f0001b2b9bda679e859d374709f214320e62a9dc281ccaa6983a2"

	override fun name(): String = "ItemById"

	/**
	 * Reads the text from the companion, so it is defined once and can be obtained without an
	 * instance.
	 */
	override fun document(): String = QueryDocument.document()

	/**
	 * Passes the whole query, not just id, to IdInputAdapter along with the custom scalar
	 * adapters.
	 */
	override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
		IdInputAdapter.toJson(writer, customScalarAdapters, this)
	}

	/**
	 * obj() wraps ProductAdapter as an object adapter, so parsing the response yields a Data
	 * instance.
	 */
	override fun adapter(): Adapter<Data> = ProductAdapter.obj()

	/**
	 * No normalized cache is used, so the root field carries no compiled selections.
	 */
	override fun rootField(): CompiledField =
		CompiledField.Builder(name = "data", type = ObjectType.Builder(name = "Query").build()).build()

	companion object QueryDocument {
		// ${'$'} inside the raw string puts a literal dollar sign, giving the GraphQL $id variable
		// instead of Kotlin string templating, and trimIndent strips the shared leading
		// whitespace. Nested selections such as images { imageUrlThumb imageUrlLarge videoUrl }
		// line up with the classes below.
		fun document(): String =
			"""
			query ItemById(${'$'}id: Int!) { product(id: ${'$'}id) { id endDate vendorsId vendorType vendorHideOtherProducts commissionsId countyId countyName municipalityId municipalityName googleMapsUrl internalId name make model preamble description recentChanges allowedBidderTypes vatSetting carbonDioxideEmission images { imageUrlThumb imageUrlLarge videoUrl } mainImage { imageUrlThumb imageUrlLarge videoUrl } auctionFee auctionFeeIncVat reservationPriceReached attachments { name extension url fileSize } externalFile { title url } youtube { url embedUrl thumbnailUrl thumbnailLargeUrl } video { url thumbnail } companyFinanceable privateFinanceable extraVehicle { make model year vin vehicleYear vatPerYear trailerWeight serviceWeight length loadingAreaLength width height maxLoadingWeight inspected otherInformation header vehicleStatus drivingBan injunctionDueDate } bids { id entered bid bidIncVat bidderNumber autoBid negotiation } currentBid bidStep nextBidStep amountOfBids ended bankruptcy loadingHelp loadingHelpText freightInfo url categoryLevel1 categoryNameLevel1 categoryLevel2 categoryNameLevel2 categoryLevel3 categoryNameLevel3 productFieldsHighlighted { name value } productFieldGroups { name items { name value } } productFieldsFeatures { name items { name comment } } productFieldsEquipment { name items { name comment } } productFieldsCondition { name value tags } productFieldsConditionBasic { name value } } }
			""".trimIndent()
	}

	/**
	 * product is nullable, so a response whose product comes back null still yields a Data
	 * instance.
	 */
	data class Data(
		val product: Product?,
	) : Query.Data

	/**
	 * Only id and endDate are non-null. Every other field and list element may be null, so bids,
	 * for example, may be null, empty or hold null entries.
	 */
	data class Product(
		val id: Int,
		val endDate: String,
		val vendorsId: Int?,
		val vendorType: String?,
		val vendorHideOtherProducts: Boolean?,
		val commissionsId: Int?,
		val countyId: Int?,
		val countyName: String?,
		val municipalityId: Int?,
		val municipalityName: String?,
		val googleMapsUrl: String?,
		val internalId: String?,
		val name: String?,
		val make: String?,
		val model: String?,
		val preamble: String?,
		val description: String?,
		val recentChanges: String?,
		val allowedBidderTypes: List<String?>?,
		val vatSetting: String?,
		val carbonDioxideEmission: String?,
		val images: List<Image?>?,
		val mainImage: MainImage?,
		val auctionFee: Int?,
		val auctionFeeIncVat: Int?,
		val reservationPriceReached: Boolean?,
		val attachments: List<Attachment?>?,
		val externalFile: ExternalFile?,
		val youtube: Youtube?,
		val video: Video?,
		val companyFinanceable: Boolean?,
		val privateFinanceable: Boolean?,
		val extraVehicle: ExtraVehicle?,
		val bids: List<Bid?>?,
		val currentBid: Int?,
		val bidStep: Int?,
		val nextBidStep: Int?,
		val amountOfBids: Int?,
		val ended: Boolean?,
		val bankruptcy: Boolean?,
		val loadingHelp: String?,
		val loadingHelpText: String?,
		val freightInfo: String?,
		val url: String?,
		val categoryLevel1: Int?,
		val categoryNameLevel1: String?,
		val categoryLevel2: Int?,
		val categoryNameLevel2: String?,
		val categoryLevel3: Int?,
		val categoryNameLevel3: String?,
		val productFieldsHighlighted: List<ProductFieldsHighlighted?>?,
		val productFieldGroups: List<ProductFieldGroup?>?,
		val productFieldsFeatures: List<ProductFieldsFeature?>?,
		val productFieldsEquipment: List<ProductFieldsEquipment?>?,
		val productFieldsCondition: List<ProductFieldsCondition?>?,
		val productFieldsConditionBasic: List<ProductFieldsConditionBasic?>?,
	)

	/**
	 * MainImage has the same three fields but is a separate type, so a value of one cannot be
	 * passed where the other is expected.
	 */
	data class Image(
		val imageUrlThumb: String?,
		val imageUrlLarge: String?,
		val videoUrl: String?,
	)

	data class MainImage(
		val imageUrlThumb: String?,
		val imageUrlLarge: String?,
		val videoUrl: String?,
	)

	/**
	 * fileSize is the only field here that is not a string.
	 */
	data class Attachment(
		val name: String?,
		val extension: String?,
		val url: String?,
		val fileSize: Int?,
	)

	data class ExternalFile(
		val title: String?,
		val url: String?,
	)

	data class Youtube(
		val url: String?,
		val embedUrl: String?,
		val thumbnailUrl: String?,
		val thumbnailLargeUrl: String?,
	)

	data class Video(
		val url: String?,
		val thumbnail: String?,
	)

	/**
	 * All nineteen fields are nullable strings, including year, weights and dimensions, so any
	 * numeric use requires the caller to parse them.
	 */
	data class ExtraVehicle(
		val make: String?,
		val model: String?,
		val year: String?,
		val vin: String?,
		val vehicleYear: String?,
		val vatPerYear: String?,
		val trailerWeight: String?,
		val serviceWeight: String?,
		val length: String?,
		val loadingAreaLength: String?,
		val width: String?,
		val height: String?,
		val maxLoadingWeight: String?,
		val inspected: String?,
		val otherInformation: String?,
		val header: String?,
		val vehicleStatus: String?,
		val drivingBan: String?,
		val injunctionDueDate: String?,
	)

	/**
	 * The first five fields are non-null, so every bid present in the list carries id, entered,
	 * both amounts and bidderNumber. Only autoBid and negotiation may be missing.
	 */
	data class Bid(
		val id: Int,
		val entered: String,
		val bid: Int,
		val bidIncVat: Int,
		val bidderNumber: Int,
		val autoBid: Boolean?,
		val negotiation: Boolean?,
	)

	data class ProductFieldsHighlighted(
		val name: String?,
		val value: String?,
	)

	/**
	 * Group items hold name and value, while features and equipment hold name and comment in their
	 * own Item1 and Item2 types.
	 */
	data class ProductFieldGroup(
		val name: String?,
		val items: List<Item?>?,
	)

	/**
	 * Entry of a product field group.
	 */
	data class Item(
		val name: String?,
		val value: String?,
	)

	data class ProductFieldsFeature(
		val name: String?,
		val items: List<Item1?>?,
	)

	/**
	 * Entry of a product feature.
	 */
	data class Item1(
		val name: String?,
		val comment: String?,
	)

	data class ProductFieldsEquipment(
		val name: String?,
		val items: List<Item2?>?,
	)

	/**
	 * Entry of a product equipment group.
	 */
	data class Item2(
		val name: String?,
		val comment: String?,
	)

	/**
	 * tags is one nullable string, not a list.
	 */
	data class ProductFieldsCondition(
		val name: String?,
		val value: String?,
		val tags: String?,
	)

	/**
	 * It has the same shape as ProductFieldsHighlighted but is a distinct type.
	 */
	data class ProductFieldsConditionBasic(
		val name: String?,
		val value: String?,
	)
}
