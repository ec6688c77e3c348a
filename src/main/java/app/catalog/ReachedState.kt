package app.catalog

/**
 * Reserve-price filter. A null ReachedState means no filter; the constants are parcelled by name.
 */
enum class ReachedState {
    /**
     * Renaming a constant changes its parcelled name.
     */
    REACHED,
    NOT_REACHED
}
