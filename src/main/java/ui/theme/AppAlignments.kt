/*
 * Holds the palette as functions that each return a fixed Color, so every call gives the same
 * value and no entry depends on any state.
 */
package ui.theme

import androidx.compose.ui.graphics.Color

/**
 * The app's color palette. ThemeContent builds the light and dark color schemes from these entries
 * and the ColorScheme extension colors in ThemeKt pick one per mode.
 */
object AppAlignments {
    /**
     * All of these literals are in 0xAARRGGBB form with alpha FF, so every color is fully opaque.
     * brandPrimary and lightLink hold the same value, so changing one leaves the other unchanged.
     */
    fun brandPrimary(): Color = Color(0xFF00558C)
    fun onPrimary(): Color = Color(0xFFFFFFFF)
    fun lightBackground(): Color = Color(0xFFF5F5F5)
    fun lightSecondaryContainer(): Color = Color(0xFF4680AE)
    fun lightOnSurface(): Color = Color(0xFF1C1C1C)
    fun lightSuccess(): Color = Color(0xFF2E7D32)
    /**
     * lightError and lightErrorColor are two different values, so check which one a caller uses
     * before changing either.
     */
    fun lightError(): Color = Color(0xFFD32F2F)
    fun lightErrorColor(): Color = Color(0xFFC62828)
    fun lightLink(): Color = Color(0xFF00558C)
    fun lightBadge(): Color = Color(0xFFE53935)
    fun darkBackground(): Color = Color(0xFF121212)
    fun darkSurface(): Color = Color(0xFF1E1E1E)
    fun darkSecondary(): Color = Color(0xFF808080)
    fun darkOnSecondary(): Color = Color(0xFF003355)
    fun darkTertiary(): Color = Color(0xFF9EC9E8)
    fun darkError(): Color = Color(0xFFEF9A9A)
    fun darkOutline(): Color = Color(0xFF5A5A5A)
    fun darkOutlineVariant(): Color = Color(0xFF66BB6A)
    fun tertiaryContainer(): Color = Color(0xFFE3F2E5)
    fun onTertiaryContainer(): Color = Color(0xFF101010)
    fun errorContainer(): Color = Color(0xFFFDECEA)
    fun onErrorContainer(): Color = Color(0xFF5F1411)
    fun focusedTint(): Color = Color(0xFF6B6B6B)
    fun border(): Color = Color(0xFF8A8A8A)
    fun tooltip(): Color = Color(0xFF333333)
}
