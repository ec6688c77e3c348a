package app.ui.components

import androidx.compose.ui.graphics.painter.Painter

/**
 * Page model for a tab.
 *
 * @property title the [String] value of the tab title.
 * @property iconPainter the icon [Painter] of the tab icon.
 */
data class TabPage(val title: String, val iconPainter: Painter)
