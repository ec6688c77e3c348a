package app.model.auction

/**
 * Trailer details of an item. Every value is optional display text; a null value is left out of
 * the trailer section.
 */
data class Capabilities(
    val description: String?,
    val manufacturer: String?,
    val modelName: String?,
    val year: String?,
    val trailerType: String?,
    val length: String?,
    val width: String?,
    val height: String?,
    val emptyWeight: String?,
    val grossWeight: String?,
    val payload: String?,
    val axleCount: String?,
    val brakes: String?,
    val hitch: String?,
    val floor: String?,
    val suspension: String?,
    val tires: String?,
    val color: String?,
    val footnote: String?
)
