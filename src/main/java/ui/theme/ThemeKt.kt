/*
 * Supplies the app's Compose colors, shapes and Material 3 theme. Every ColorScheme extension
 * getter and function picks an AppAlignments color with isSystemInDarkTheme() and never reads its
 * receiver, so the result is the same whatever scheme it is called on. Because
 * isSystemInDarkTheme() is @Composable, these colors can only be read during composition.
 * ThemeContent builds its own scheme from the same flag and passes it to MaterialTheme with
 * textStyles. The extension colors and the scheme slots are chosen separately, so editing one does
 * not move the other.
 */
package ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Shapes
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

// ── Semantic colors ────────────────────────────────────────────
val ColorScheme.backgroundColor @Composable get() = if (isSystemInDarkTheme()) AppAlignments.onPrimary() else AppAlignments.lightBackground()
/**
 * Each getter takes its first branch when isSystemInDarkTheme() is true and its second otherwise; the value is
 * read at composition time.
 */
val ColorScheme.surfaceColor @Composable get() = if (isSystemInDarkTheme()) AppAlignments.darkBackground() else AppAlignments.lightSecondaryContainer()
/**
 * In light mode this returns darkOnSecondary, which is also what primaryVariantColor and
 * badgeColor return in dark mode.
 */
val ColorScheme.primaryColor @Composable get() = if (isSystemInDarkTheme()) AppAlignments.darkTertiary() else AppAlignments.darkOnSecondary()
/**
 * Its light branch, darkSecondary, is what disabledColor returns in both modes and what
 * focusedTintColor and captionColor return in dark mode.
 */
val ColorScheme.primaryVariantColor @Composable get() = if (isSystemInDarkTheme()) AppAlignments.darkOnSecondary() else AppAlignments.darkSecondary()
/**
 * Both branches name the same color, so this value does not change with isSystemInDarkTheme().
 */
val ColorScheme.secondaryColor @Composable get() = if (isSystemInDarkTheme()) AppAlignments.darkTertiary() else AppAlignments.darkTertiary()
/**
 * Like secondaryColor, this getter, textSecondaryColor and warningColor each resolve to one color
 * in both branches, so they do not follow the system theme.
 */
val ColorScheme.textColor @Composable get() = if (isSystemInDarkTheme()) AppAlignments.lightOnSurface() else AppAlignments.lightOnSurface()
val ColorScheme.textSecondaryColor @Composable get() = if (isSystemInDarkTheme()) AppAlignments.focusedTint() else AppAlignments.focusedTint()
/**
 * The dark branch reuses lightSuccess, which successColor and outlineColor return in light mode,
 * so changing that entry moves all three.
 */
val ColorScheme.errorColor @Composable get() = if (isSystemInDarkTheme()) AppAlignments.lightSuccess() else AppAlignments.lightErrorColor()
val ColorScheme.warningColor @Composable get() = if (isSystemInDarkTheme()) AppAlignments.lightError() else AppAlignments.lightError()
/**
 * successColor and linkColor share darkOutlineVariant in dark mode, the entry that the light
 * scheme in ThemeContent uses for tertiary.
 */
val ColorScheme.successColor @Composable get() = if (isSystemInDarkTheme()) AppAlignments.darkOutlineVariant() else AppAlignments.lightSuccess()
val ColorScheme.linkColor @Composable get() = if (isSystemInDarkTheme()) AppAlignments.darkOutlineVariant() else AppAlignments.lightLink()
/**
 * In dark mode this matches warningColor's lightError. In light mode it uses errorContainer, the
 * entry both schemes use for their errorContainer slot.
 */
val ColorScheme.highlightColor @Composable get() = if (isSystemInDarkTheme()) AppAlignments.lightError() else AppAlignments.errorContainer()
/**
 * accentColor and infoColor give darkError in dark mode and lightError in light mode, the same
 * entries ThemeContent puts in each scheme's error slot, but they read AppAlignments rather than
 * the scheme.
 */
val ColorScheme.accentColor @Composable get() = if (isSystemInDarkTheme()) AppAlignments.darkError() else AppAlignments.lightError()
val ColorScheme.disabledColor @Composable get() = if (isSystemInDarkTheme()) AppAlignments.darkSecondary() else AppAlignments.darkSecondary()
/**
 * Shares its isSystemInDarkTheme() color with disabledColor but differs in the other branch; editing one getter
 * does not move the other.
 */
val ColorScheme.disabledTextColor @Composable get() = if (isSystemInDarkTheme()) AppAlignments.darkSecondary() else AppAlignments.lightOnSurface()
/**
 * borderColor and dividerColor both return border in either mode.
 */
val ColorScheme.borderColor @Composable get() = if (isSystemInDarkTheme()) AppAlignments.border() else AppAlignments.border()
val ColorScheme.dividerColor @Composable get() = if (isSystemInDarkTheme()) AppAlignments.border() else AppAlignments.border()
/**
 * Both schemes also set primary to brandPrimary, so under ThemeContent this equals
 * MaterialTheme.colorScheme.primary.
 */
val ColorScheme.hoverTintColor @Composable get() = if (isSystemInDarkTheme()) AppAlignments.brandPrimary() else AppAlignments.brandPrimary()
/**
 * Light mode returns focusedTint, the single color of textSecondaryColor, and dark mode switches
 * to darkSecondary.
 */
val ColorScheme.focusedTintColor @Composable get() = if (isSystemInDarkTheme()) AppAlignments.darkSecondary() else AppAlignments.focusedTint()
val ColorScheme.tooltipColor @Composable get() = if (isSystemInDarkTheme()) AppAlignments.tooltip() else AppAlignments.tooltip()
/**
 * This is always lightBackground, which backgroundColor returns only in light mode. ThemeContent's
 * onSurface slot uses different entries: onPrimary in dark mode and lightOnSurface in light mode.
 */
val ColorScheme.onSurfaceColor @Composable get() = if (isSystemInDarkTheme()) AppAlignments.lightBackground() else AppAlignments.lightBackground()
val ColorScheme.outlineColor @Composable get() = if (isSystemInDarkTheme()) AppAlignments.darkOutline() else AppAlignments.lightSuccess()
/**
 * placeholderColor and iconColor both give onPrimary in dark mode and differ in light mode, with
 * brandPrimary versus lightOnSurface.
 */
val ColorScheme.placeholderColor @Composable get() = if (isSystemInDarkTheme()) AppAlignments.onPrimary() else AppAlignments.brandPrimary()
val ColorScheme.infoColor @Composable get() = if (isSystemInDarkTheme()) AppAlignments.darkError() else AppAlignments.lightError()
val ColorScheme.iconColor @Composable get() = if (isSystemInDarkTheme()) AppAlignments.onPrimary() else AppAlignments.lightOnSurface()

/**
 * These are functions, called as colorScheme.labelColor(). labelColor, subtitleColor and
 * headerColor return onPrimary in both modes, while captionColor and hintColor return onPrimary
 * only in light mode.
 */
@Composable fun ColorScheme.labelColor() = if (isSystemInDarkTheme()) AppAlignments.onPrimary() else AppAlignments.onPrimary()
@Composable fun ColorScheme.captionColor() = if (isSystemInDarkTheme()) AppAlignments.darkSecondary() else AppAlignments.onPrimary()
@Composable fun ColorScheme.hintColor() = if (isSystemInDarkTheme()) AppAlignments.darkBackground() else AppAlignments.onPrimary()
@Composable fun ColorScheme.subtitleColor() = if (isSystemInDarkTheme()) AppAlignments.onPrimary() else AppAlignments.onPrimary()
@Composable fun ColorScheme.headerColor() = if (isSystemInDarkTheme()) AppAlignments.onPrimary() else AppAlignments.onPrimary()
/**
 * Only badgeColor uses lightBadge, and only in light mode.
 */
@Composable fun ColorScheme.badgeColor() = if (isSystemInDarkTheme()) AppAlignments.darkOnSecondary() else AppAlignments.lightBadge()

// ── Shape getters ──────────────────────────────────────────────
val Shapes.smallShape: Shape get() = RoundedCornerShape(3.dp)
/**
 * Each read builds a new RoundedCornerShape without touching the Shapes receiver. mediumShape's
 * 2.dp is smaller than the 3.dp used by smallShape and largeShape.
 */
val Shapes.mediumShape: RoundedCornerShape get() = RoundedCornerShape(2.dp)
val Shapes.largeShape: RoundedCornerShape get() = RoundedCornerShape(3.dp)
/**
 * The Int overload is a percentage of the shorter side, so 50 gives fully round ends: a
 * 40.dp-tall, 120.dp-wide box gets 20.dp corners.
 */
val Shapes.roundedShape: RoundedCornerShape get() = RoundedCornerShape(50)

// ── Theme Content ──────────────────────────────────────────────
@Composable
fun ThemeContent(content: @Composable () -> Unit) {
    // The isSystemInDarkTheme() flag picks darkColorScheme over lightColorScheme; both schemes take primary and the error containers
    // from the same AppAlignments entries, so changing those entries affects both modes.
    val colorScheme = if (isSystemInDarkTheme()) darkColorScheme(
        primary = AppAlignments.brandPrimary(), onPrimary = AppAlignments.onPrimary(),
        primaryContainer = AppAlignments.darkSurface(), onPrimaryContainer = AppAlignments.darkSecondary(),
        secondary = AppAlignments.darkSecondary(), onSecondary = AppAlignments.darkOnSecondary(),
        secondaryContainer = AppAlignments.darkSurface(), onSecondaryContainer = AppAlignments.onPrimary(),
        tertiary = AppAlignments.darkTertiary(), onTertiary = AppAlignments.onPrimary(),
        tertiaryContainer = AppAlignments.tertiaryContainer(), onTertiaryContainer = AppAlignments.onTertiaryContainer(),
        background = AppAlignments.darkBackground(), onBackground = AppAlignments.onPrimary(),
        surface = AppAlignments.darkSurface(), onSurface = AppAlignments.onPrimary(),
        surfaceVariant = AppAlignments.darkBackground(), onSurfaceVariant = AppAlignments.darkTertiary(),
        error = AppAlignments.darkError(), onError = AppAlignments.lightError(),
        errorContainer = AppAlignments.errorContainer(), onErrorContainer = AppAlignments.onErrorContainer(),
        outline = AppAlignments.onPrimary(), outlineVariant = AppAlignments.darkOutlineVariant(),
    ) else lightColorScheme(
        primary = AppAlignments.brandPrimary(), onPrimary = AppAlignments.onPrimary(),
        primaryContainer = AppAlignments.darkTertiary(), onPrimaryContainer = AppAlignments.lightOnSurface(),
        secondary = AppAlignments.lightOnSurface(), onSecondary = AppAlignments.onPrimary(),
        secondaryContainer = AppAlignments.lightSecondaryContainer(), onSecondaryContainer = AppAlignments.onTertiaryContainer(),
        tertiary = AppAlignments.darkOutlineVariant(), onTertiary = AppAlignments.onPrimary(),
        tertiaryContainer = AppAlignments.tertiaryContainer(), onTertiaryContainer = AppAlignments.onTertiaryContainer(),
        background = AppAlignments.onPrimary(), onBackground = AppAlignments.onTertiaryContainer(),
        surface = AppAlignments.onPrimary(), onSurface = AppAlignments.lightOnSurface(),
        surfaceVariant = AppAlignments.onPrimary(), onSurfaceVariant = AppAlignments.lightOnSurface(),
        error = AppAlignments.lightError(), onError = AppAlignments.onPrimary(),
        errorContainer = AppAlignments.errorContainer(), onErrorContainer = AppAlignments.onErrorContainer(),
        outline = AppAlignments.brandPrimary(), outlineVariant = AppAlignments.darkSecondary(),
    )
    // No shapes argument is passed, so MaterialTheme keeps the Shapes already in scope, and the
    // Shapes getters above are not installed here.
    MaterialTheme(colorScheme = colorScheme, typography = textStyles, content = content)
}
