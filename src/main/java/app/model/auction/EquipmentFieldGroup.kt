/*
 * Groups equipment fields under one shared name, in the order of the list.
 */
package app.model.auction

data class EquipmentFieldGroup(
    val name: String,
    val fields: List<EquipmentField>
)
