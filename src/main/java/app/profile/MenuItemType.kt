package app.profile

/**
 * Kind of a menu row: its trailing marker, and whether a tap expands its content.
 */
enum class MenuItemType {
    /**
     * Reordering these constants changes their ordinals and the order of entries.
     */
    DEFAULT,
    LINK,
    EXPANDABLE
}
