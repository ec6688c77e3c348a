/*
 * Draws a round badge: a 50 dp circle filled with one color, with a 24 dp icon centered in it and
 * tinted with a second color. ResourceBadge only turns a drawable id into a painter and delegates,
 * so size, shape and tint are defined once, in PainterBadge.
 */
package app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

@Composable
fun ResourceBadge(modifier: Modifier = Modifier, iconRes: Int, color: Color, contentColor: Color) {
    PainterBadge(modifier, painterResource(iconRes), color, contentColor)
}

@Composable
fun PainterBadge(modifier: Modifier = Modifier, painter: Painter, color: Color, contentColor: Color) {
    Box(
        modifier
            .size(50.dp)
            .background(color, CircleShape),
        contentAlignment = Alignment.Center,
    ) {
        // With a null contentDescription the icon carries no spoken label of its own.
        Icon(
            painter = painter,
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = contentColor,
        )
    }
}
