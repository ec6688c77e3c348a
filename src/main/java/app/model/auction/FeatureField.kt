/*
 * Names one feature, with an optional comment that may be null.
 */
package app.model.auction

data class FeatureField(
    val name: String,
    val comment: String?
)
