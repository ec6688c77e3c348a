package ui.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Shapes
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

// ── Named component colors ─────────────────────────────────────
/** The filled button on the action banner. */
val ColorScheme.actionButtonContainer: Color get() = primary
/**
 * The action button follows primary and onPrimary, so it changes with the mode.
 */
val ColorScheme.actionButtonContent: Color get() = onPrimary

/** The round badge above a full-screen message. */
val BadgeBackgroundColor: Color = AppAlignments.tertiaryContainer()
/**
 * The badge colours are fixed and stay the same in dark mode.
 */
val BadgeTintColor: Color = AppAlignments.brandPrimary()

// ── Component shapes ───────────────────────────────────────────
/** The outline of the app's text fields. */
val Shapes.textFieldShape: Shape get() = RoundedCornerShape(5.dp)

/** Status badges: a warning (amber) and an info (blue) background with the text on them. */
val WarningColor: Color = Color(0xFFFFB300)
/**
 * The status colours are fixed values, the same in light and dark mode.
 */
val OnWarningColor: Color = Color(0xFF1C1C1C)
val InfoColor: Color = Color(0xFF1E88E5)
val OnInfoColor: Color = Color(0xFFFFFFFF)

/** The outline of item cards and the badges on them. */
val Shapes.card: Shape get() = RoundedCornerShape(4.dp)

/**
 * A mid tone, in both modes: the onboarding panel carries onSurface text on it, the info banner hintColor() text,
 * and those are dark in one mode and light in the other.
 */
val ColorScheme.selectedTintColor: Color get() = AppAlignments.darkSecondary()
/**
 * The button and its text follow primary and onPrimary of the current scheme.
 */
val ColorScheme.buttonColor: Color get() = primary
val ColorScheme.buttonTextColor: Color get() = onPrimary

/** The tab strip above a pager: its surface, indicator and the selected / unselected tab. */
val SurfaceColor: Color = AppAlignments.onPrimary()
/**
 * PrimaryColor and TabSelectedColor hold the same value but are separate entries.
 */
val PrimaryColor: Color = AppAlignments.brandPrimary()
val TabSelectedColor: Color = AppAlignments.brandPrimary()
/**
 * The unselected tab is the grey focusedTint, in both modes.
 */
val TabUnselectedColor: Color = AppAlignments.focusedTint()

/** A round icon's tint and its circle (the confirm dialog's header icon). */
val IconTint: Color = AppAlignments.brandPrimary()
/**
 * This is the same container colour as BadgeBackgroundColor.
 */
val IconBackground: Color = AppAlignments.tertiaryContainer()
/** The lesser of two stacked buttons: its container and its label. */
fun ColorScheme.secondaryButtonBackground(): Color = surfaceVariant
/**
 * These are functions, not properties, so callers write secondaryButtonContent().
 */
fun ColorScheme.secondaryButtonContent(): Color = onSurfaceVariant

/** The backdrop behind a media thumbnail while its image loads. */
val ThumbnailBackground: Color = AppAlignments.darkSurface()
