package ui.theme

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * The app's spacing scale, on an 8 dp grid. The screens name one step by several names (for
 * example spacing, itemSpacing and grid_2 are all two steps).
 */
object Dimens {
    // The hairline divider thickness.
    val dividerHeight: Dp = 1.dp

    // Half a grid step: the tightest gaps.
    val grid_0_5: Dp = 4.dp
    /**
     * Each alias holds its own value, so changing grid_0_5 does not move these. Keep the whole
     * group equal.
     */
    val tiny: Dp = 4.dp
    val extraSmall: Dp = 4.dp
    val spacingTiny: Dp = 4.dp
    val spacingXs: Dp = 4.dp
    val spacingExtraSmall: Dp = 4.dp
    val paddingExtraSmall: Dp = 4.dp
    val paddingXSmall: Dp = 4.dp

    // One grid step: gaps between an icon and its text and between lines of one block.
    val grid_1: Dp = 8.dp
    /**
     * The same rule applies: every name here must stay equal to grid_1 (8 dp) by hand.
     */
    val small: Dp = 8.dp
    val spacingSmall: Dp = 8.dp
    val spacingS: Dp = 8.dp
    val paddingSmall: Dp = 8.dp
    val smallSpacing: Dp = 8.dp
    val smallPadding: Dp = 8.dp
    val SMALL_SPACING: Dp = 8.dp
    val innerPadding: Dp = 8.dp
    val iconSpacing: Dp = 8.dp
    val iconGap: Dp = 8.dp
    val iconPadding: Dp = 8.dp
    val iconTextSpacing: Dp = 8.dp
    val itemIconSpacing: Dp = 8.dp
    val labelIconSpacing: Dp = 8.dp
    val trailingIconSpacing: Dp = 8.dp
    val buttonIconSpacing: Dp = 8.dp
    val choiceIconSpacing: Dp = 8.dp
    val bannerIconSpacing: Dp = 8.dp
    val textSpacing: Dp = 8.dp
    val textGap: Dp = 8.dp
    val titleSpacing: Dp = 8.dp
    val labelSpacing: Dp = 8.dp
    val hintSpacing: Dp = 8.dp
    val footnoteSpacing: Dp = 8.dp
    val linkSpacing: Dp = 8.dp
    val linkPadding: Dp = 8.dp

    // Two grid steps: the standard content padding and the space between items.
    val grid_2: Dp = 16.dp
    /**
     * All of these must stay equal to grid_2 (16 dp). A screen that needs a different gap should
     * get a new name, not a changed alias.
     */
    val spacing: Dp = 16.dp
    val itemSpacing: Dp = 16.dp
    val medium: Dp = 16.dp
    val normal: Dp = 16.dp
    val spacingMedium: Dp = 16.dp
    val spacingM: Dp = 16.dp
    val spacingRegular: Dp = 16.dp
    val mediumSpacing: Dp = 16.dp
    val DEFAULT_SPACING: Dp = 16.dp
    val MEDIUM_SPACING: Dp = 16.dp
    val padding: Dp = 16.dp
    val paddingMedium: Dp = 16.dp
    val contentPadding: Dp = 16.dp
    val contentSpacing: Dp = 16.dp
    val screenPadding: Dp = 16.dp
    val horizontalPadding: Dp = 16.dp
    val horizontalSpacing: Dp = 16.dp
    val horizontalGap: Dp = 16.dp
    val verticalPadding: Dp = 16.dp
    val verticalSpacing: Dp = 16.dp
    val edgePadding: Dp = 16.dp
    val startPadding: Dp = 16.dp
    val endPadding: Dp = 16.dp
    val topPadding: Dp = 16.dp
    val bottomPadding: Dp = 16.dp
    val outerPadding: Dp = 16.dp
    val middlePadding: Dp = 16.dp
    val itemPadding: Dp = 16.dp
    val itemHorizontalPadding: Dp = 16.dp
    val rowPadding: Dp = 16.dp
    val fieldPadding: Dp = 16.dp
    val messagePadding: Dp = 16.dp
    val amountPadding: Dp = 16.dp
    val listVerticalPadding: Dp = 16.dp
    val margin: Dp = 16.dp
    val buttonSpacing: Dp = 16.dp
    val buttonGap: Dp = 16.dp
    val dividerSpacing: Dp = 16.dp
    val BorderPadding: Dp = 16.dp
    val bottomBarPadding: Dp = 16.dp

    // Three grid steps: the space between sections.
    val grid_3: Dp = 24.dp
    /**
     * These must stay equal to grid_3 (24 dp).
     */
    val large: Dp = 24.dp
    val spacingLarge: Dp = 24.dp
    val largeSpacing: Dp = 24.dp
    val paddingLarge: Dp = 24.dp
    val sectionSpacing: Dp = 24.dp
    val sectionGap: Dp = 24.dp
    val blockSpacing: Dp = 24.dp

    // Four grid steps.
    val extraLarge: Dp = 32.dp
}
