package app.itemdetails

import app.model.auction.Attachment
import app.model.auction.Capabilities
import app.model.auction.ConditionField
import app.model.auction.EquipmentFieldGroup
import app.model.auction.FeatureField
import app.model.auction.Media
import app.model.auction.ProductField
import app.model.auction.ProductFieldGroup

/**
 * Item details screen state. Every field has a default, so ItemDataUiState() is a valid empty
 * state with blank strings and empty lists. showBankruptcyInfo is the one default that is true.
 */
data class ItemDataUiState(
    val showBankruptcyInfo: Boolean = true,
    val changeLog: String? = null,
    val name: String = "",
    val make: String? = null,
    val model: String? = null,
    val media: List<Media> = emptyList(),
    val video: Media.Video? = null,
    val locationName: String = "",
    val mapUrl: String = "",
    val preamble: String? = null,
    val description: String? = null,
    val vendorType: String = "",
    val trailer: Capabilities? = null,
    val highlightedProductFields: List<ProductField> = emptyList(),
    val productFieldGroups: List<ProductFieldGroup> = emptyList(),
    val featureFields: List<FeatureField> = emptyList(),
    val equipmentFieldGroups: List<EquipmentFieldGroup> = emptyList(),
    val conditionFields: List<ConditionField> = emptyList(),
    val basicConditionFields: List<ConditionField> = emptyList(),
    val attachments: List<Attachment> = emptyList(),
    val url: String = "",
)
