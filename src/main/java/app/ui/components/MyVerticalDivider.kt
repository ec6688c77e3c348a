package app.ui.components

import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import ui.theme.AppAlignments

/** The thin line under the tab strip of [TabbedPager]. */
@Composable
fun MyVerticalDivider() {
    // A horizontal line in the colour from AppAlignments.border().
    Divider(color = AppAlignments.border())
}
