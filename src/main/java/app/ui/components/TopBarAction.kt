/*
 * Holds one top bar action: an optional vector or painter icon, an accessibility description and a
 * click callback.
 */
package app.ui.components

import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector

data class TopBarAction(
    val iconImageVector: ImageVector? = null,
    val iconPainter: Painter? = null,
    val contentDescription: String?,
    val onClick: () -> Unit
)
