package app.ui

/**
 * Number of grid columns for a content width in dp: one below the medium width breakpoint (600),
 * two below the expanded one (840), three from there on.
 */
fun gridColumnCount(gridWidth: Int): Int = when {
    // For example, 599 gives 1, 600 gives 2 and 840 gives 3.
    gridWidth < 600 -> 1
    gridWidth < 840 -> 2
    else -> 3
}
