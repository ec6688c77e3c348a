package app.itemdetails

import app.collections.CollectionUtils
import app.model.auction.Capabilities
import app.model.auction.Media

/**
 * Item details screen state. Every field has a default, so ItemDataUiState() is a valid empty
 * state with blank strings and empty lists. showBankruptcyInfo is the one default that is true.
 * The field lists are untyped, so callers must check element types themselves.
 */
data class ItemDataUiState(
    val showBankruptcyInfo: Boolean = true,
    val changeLog: String? = null,
    val name: String = "",
    val make: String? = null,
    val model: String? = null,
    val media: List<Media> = CollectionUtils.emptyList(),
    val video: Media.Video? = null,
    val locationName: String = "",
    val mapUrl: String = "",
    val preamble: String? = null,
    val description: String? = null,
    val vendorType: String = "",
    val trailer: Capabilities? = null,
    val highlightedProductFields: List<*> = CollectionUtils.emptyList(),
    val productFieldGroups: List<*> = CollectionUtils.emptyList(),
    val featureFields: List<*> = CollectionUtils.emptyList(),
    val equipmentFieldGroups: List<*> = CollectionUtils.emptyList(),
    val conditionFields: List<*> = CollectionUtils.emptyList(),
    val basicConditionFields: List<*> = CollectionUtils.emptyList(),
    val attachments: List<*> = CollectionUtils.emptyList(),
    val url: String = "",
)
