/*
 * Draws an icon at half the size of a 56dp filled circle, centred inside it.
 */
package app.ui.components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

/** A decorative icon on a filled circle. */
@Composable
fun CircleIcon(@DrawableRes icon: Int, tint: Color, backgroundColor: Color) {
    // The background is drawn with CircleShape, so no clip is needed for a plain fill.
    Box(Modifier.size(56.dp).background(backgroundColor, CircleShape), contentAlignment = Alignment.Center) {
        // contentDescription is null, so accessibility services skip the icon as decoration.
        Icon(painterResource(icon), contentDescription = null, modifier = Modifier.size(28.dp), tint = tint)
    }
}
