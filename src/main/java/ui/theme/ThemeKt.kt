package ui.theme

import D.f_2
import D.g_2
import P.F_2
import P.U_2
import P.i_2
import P.j_2
import Z0.h_2
import androidx.compose.runtime.Composable
import n0.e1_2
import r.m_2

// ── Semantic colors ────────────────────────────────────────────
val i_2.backgroundColor @Composable get() = if (m_2.a()) AppAlignments.onPrimary() else AppAlignments.lightBackground()
/**
 * Each getter takes its first branch when m_2.a() is true and its second otherwise; the value is
 * read at composition time.
 */
val i_2.surfaceColor @Composable get() = if (m_2.a()) AppAlignments.darkBackground() else AppAlignments.lightSecondaryContainer()
val i_2.primaryColor @Composable get() = if (m_2.a()) AppAlignments.darkTertiary() else AppAlignments.darkOnSecondary()
val i_2.primaryVariantColor @Composable get() = if (m_2.a()) AppAlignments.darkOnSecondary() else AppAlignments.darkSecondary()
/**
 * Both branches name the same color, so this value does not change with m_2.a().
 */
val i_2.secondaryColor @Composable get() = if (m_2.a()) AppAlignments.darkTertiary() else AppAlignments.darkTertiary()
val i_2.textColor @Composable get() = if (m_2.a()) AppAlignments.lightOnSurface() else AppAlignments.lightOnSurface()
val i_2.textSecondaryColor @Composable get() = if (m_2.a()) AppAlignments.focusedTint() else AppAlignments.focusedTint()
/**
 * The branches draw on different AppAlignments entries, so changing one mode's color leaves the
 * other unchanged.
 */
val i_2.errorColor @Composable get() = if (m_2.a()) AppAlignments.lightSuccess() else AppAlignments.lightErrorColor()
val i_2.warningColor @Composable get() = if (m_2.a()) AppAlignments.lightError() else AppAlignments.lightError()
val i_2.successColor @Composable get() = if (m_2.a()) AppAlignments.darkOutlineVariant() else AppAlignments.lightSuccess()
val i_2.linkColor @Composable get() = if (m_2.a()) AppAlignments.darkOutlineVariant() else AppAlignments.lightLink()
val i_2.highlightColor @Composable get() = if (m_2.a()) AppAlignments.lightError() else AppAlignments.errorContainer()
val i_2.accentColor @Composable get() = if (m_2.a()) AppAlignments.darkError() else AppAlignments.lightError()
val i_2.disabledColor @Composable get() = if (m_2.a()) AppAlignments.darkSecondary() else AppAlignments.darkSecondary()
/**
 * Shares its m_2.a() color with disabledColor but differs in the other branch; editing one getter
 * does not move the other.
 */
val i_2.disabledTextColor @Composable get() = if (m_2.a()) AppAlignments.darkSecondary() else AppAlignments.lightOnSurface()
val i_2.borderColor @Composable get() = if (m_2.a()) AppAlignments.border() else AppAlignments.border()
val i_2.dividerColor @Composable get() = if (m_2.a()) AppAlignments.border() else AppAlignments.border()
val i_2.hoverTintColor @Composable get() = if (m_2.a()) AppAlignments.brandPrimary() else AppAlignments.brandPrimary()
val i_2.focusedTintColor @Composable get() = if (m_2.a()) AppAlignments.darkSecondary() else AppAlignments.focusedTint()
val i_2.tooltipColor @Composable get() = if (m_2.a()) AppAlignments.tooltip() else AppAlignments.tooltip()
val i_2.onSurfaceColor @Composable get() = if (m_2.a()) AppAlignments.lightBackground() else AppAlignments.lightBackground()
val i_2.outlineColor @Composable get() = if (m_2.a()) AppAlignments.darkOutline() else AppAlignments.lightSuccess()
val i_2.placeholderColor @Composable get() = if (m_2.a()) AppAlignments.onPrimary() else AppAlignments.brandPrimary()
val i_2.infoColor @Composable get() = if (m_2.a()) AppAlignments.darkError() else AppAlignments.lightError()
val i_2.iconColor @Composable get() = if (m_2.a()) AppAlignments.onPrimary() else AppAlignments.lightOnSurface()

/**
 * These are functions rather than properties, so callers invoke them as labelColor() and so on.
 */
@Composable fun i_2.labelColor() = if (m_2.a()) AppAlignments.onPrimary() else AppAlignments.onPrimary()
@Composable fun i_2.captionColor() = if (m_2.a()) AppAlignments.darkSecondary() else AppAlignments.onPrimary()
@Composable fun i_2.hintColor() = if (m_2.a()) AppAlignments.darkBackground() else AppAlignments.onPrimary()
@Composable fun i_2.subtitleColor() = if (m_2.a()) AppAlignments.onPrimary() else AppAlignments.onPrimary()
@Composable fun i_2.headerColor() = if (m_2.a()) AppAlignments.onPrimary() else AppAlignments.onPrimary()
@Composable fun i_2.badgeColor() = if (m_2.a()) AppAlignments.darkOnSecondary() else AppAlignments.lightBadge()

// ── Shape getters ──────────────────────────────────────────────
val U_2.smallShape: e1_2 get() = g_2.c(h_2.l(3))
val U_2.mediumShape: f_2 get() = g_2.c(h_2.l(2))
/**
 * Uses the same argument, 3, as smallShape, so both produce the same corner size.
 */
val U_2.largeShape: f_2 get() = g_2.c(h_2.l(3))
val U_2.roundedShape: f_2 get() = g_2.a(50)

// ── Theme Content ──────────────────────────────────────────────
@Composable
fun ThemeContent(content: @Composable () -> Unit) {
    // The m_2.a() flag picks j_2.e over j_2.j; both schemes take primary and the error containers
    // from the same AppAlignments entries, so changing those entries affects both modes.
    val colorScheme = if (m_2.a()) j_2.e(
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
    ) else j_2.j(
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
    // The typography slot receives textStyles, not the font-family value named typography.
    F_2.a(colorScheme = colorScheme, typography = textStyles, content = content)
}
