/*
 * Names one equipment item, with an optional comment that may be null.
 */
package app.model.auction

data class EquipmentField(
    val name: String,
    val comment: String?
)
