package ui.theme

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Typography
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight

// Names that the item-details parts (app/ui/components2/AuctionDetailsKt.kt) read and that the
// theme did not declare.

/** The support rows' icons: contact (accent), loading help yes (positive) and no (negative). */
val AccentColor: Color = AppAlignments.brandPrimary()
/**
 * These are plain palette values, so the support icons keep the light colours in dark mode too.
 */
val PositiveColor: Color = AppAlignments.lightSuccess()
/**
 * This takes lightErrorColor, not lightError.
 */
val NegativeColor: Color = AppAlignments.lightErrorColor()

/** The round backdrop of the spinner beside a loading auction's status. */
val HighlightColor: Color = AppAlignments.lightSecondaryContainer()

/** The small labels above the auction's price, bid and bid count. */
val Typography.caption: TextStyle get() = bodySmall

/** The item id's chip in the item header (ProductItem.kt) and its label style. */
val ColorScheme.chipContainer: Color get() = surfaceVariant
/**
 * It follows the scheme, so the chip changes with the mode, unlike the fixed colours above.
 */
val ColorScheme.onChipContainer: Color get() = onSurfaceVariant
/**
 * Only the weight changes; size, line height and family stay those of the receiver.
 */
fun TextStyle.toLabelStyle(): TextStyle = copy(fontWeight = FontWeight.Medium)

/** The page indicator on the item's media pager (MediaPagerScreen.kt): "2 / 5" on a dark tab. */
val ColorScheme.indicatorContainerColor: Color get() = inverseSurface.copy(alpha = 0.7f)
/**
 * The text takes inverseOnSurface so it contrasts with the inverse-surface tab at 70% alpha in
 * both modes.
 */
val ColorScheme.indicatorContentColor: Color get() = inverseOnSurface
/**
 * The indicator text uses labelMedium: 12 sp on 16.
 */
val Typography.indicatorTextStyle: TextStyle get() = labelMedium

/** The title tab of a banner card (InfoBanner2.kt's Header). */
val HeaderBackground: Color = AppAlignments.brandPrimary()
