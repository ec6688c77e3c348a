package app.model.auction

/**
 * Marks a condition field that needs attention; NEEDS_REPAIR comes from the "REPAIROBJECT" flag.
 */
enum class Tag {
    /**
     * Named apart from its "REPAIROBJECT" flag, so the flag text is not the enum name.
     */
    NEEDS_REPAIR
}
