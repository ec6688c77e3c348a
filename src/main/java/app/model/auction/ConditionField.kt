/*
 * Pairs a condition name with its value and an optional tag, which defaults to null.
 */
package app.model.auction

data class ConditionField(
    val name: String,
    val value: String,
    val tag: Tag? = null
)
