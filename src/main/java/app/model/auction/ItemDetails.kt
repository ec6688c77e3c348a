/*
 * Holds the full, read-only description of one auction item: vendor and location, texts, media,
 * field groups, financing, category, fee and auction data. Nothing is computed or checked here;
 * every value is passed to the constructor as is.
 */
package app.model.auction

import app.model2.AuctionDetails
import app.model2.CategoryLevels
import app.model2.Percentage

/**
 * As a data class, equality, hashCode and copy cover every field, lists included. Only
 * loadingHelpText has a default (empty string), and auctionFee and auctionFeeInclVat are stored
 * side by side with no check that they agree.
 */
data class ItemDetails(
        val id: Int,
        val vendorId: Int,
        val vendorType: String,
        val vendorHideOtherProducts: Boolean,
        val countyId: Int,
        val countyName: String,
        val municipalityId: Int,
        val municipalityName: String,
        val googleMapsUrl: String,
        val name: String,
        val make: String?,
        val model: String?,
        val preamble: String?,
        val description: String?,
        val recentChanges: String?,
        val media: List<Media>,
        val video: Media.Video?,
        val attachments: List<Attachment>,
        val companyFinanceable: Boolean,
        val privateFinanceable: Boolean,
        val trailer: Capabilities?,
        val bankruptcy: Boolean,
        val loadingHelp: LoadingHelp,
        val loadingHelpText: String = "",
        val freightInfo: String?,
        val url: String,
        val highlightedProductFields: List<ProductField>,
        val productFieldGroups: List<ProductFieldGroup>,
        val featureFields: List<FeatureField>,
        val equipmentFieldGroups: List<EquipmentFieldGroup>,
        val conditionFields: List<ConditionField>,
        val basicConditionFields: List<ConditionField>,
        val categoryLevels: CategoryLevels,
        val allowedBidderTypes: List<String>,
        val vatSetting: Percentage,
        val auctionFee: Long,
        val auctionFeeInclVat: Long,
        val auctionDetails: AuctionDetails,
        val emissionSavings: Int?
)
