package ui.theme

import androidx.compose.ui.graphics.Color

/** Colours of the small empty-state label: its background, icon box and content. */
object AppColors {
    /**
     * These are fixed palette entries, not ColorScheme lookups, so the label looks the same in
     * both modes.
     */
    val emptyStateBackground: Color = AppAlignments.lightSecondaryContainer()
    val emptyStateIconBackground: Color = AppAlignments.tertiaryContainer()
    val emptyStateContent: Color = AppAlignments.onTertiaryContainer()
}
