package app.util

/**
 * Horizontal placement of a piece of content.
 */
enum class AlignmentHelpers {
    /**
     * The declared order sets each ordinal: Start 0, End 1, Center 2.
     */
    Start,
    End,
    Center,
}
