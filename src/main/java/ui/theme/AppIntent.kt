package ui.theme

import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

/**
 * Type sizes that textStyles sets on top of a Glossary style.
 */
object AppIntent {
    /** The font size of the labelLarge slot, which otherwise takes labelMedium. */
    fun labelFontSize(): TextUnit = 14.sp
}
