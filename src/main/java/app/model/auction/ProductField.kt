/*
 * Holds one product field as a plain key and value pair.
 */
package app.model.auction

data class ProductField(
        val key: String,
        val value: String
)
