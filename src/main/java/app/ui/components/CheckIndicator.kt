/*
 * Shows a 40 dp check-indicator icon centered in a box, and fills the box with the theme's
 * outlineColor only when checked is true.
 */
package app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.nav.ui.AppIcons
import ui.theme.outlineColor

@Composable
fun CheckIndicator(modifier: Modifier = Modifier, checked: Boolean = true) {
    // The background is appended after the caller's modifier, so it fills whatever size the caller
    // gave; when unchecked that modifier passes through unchanged.
    val checkedModifier = if (checked) {
        modifier.background(MaterialTheme.colorScheme.outlineColor)
    } else modifier
    Box(checkedModifier, contentAlignment = Alignment.Center) {
        // Color.Unspecified leaves the drawable's own colors as they are instead of tinting them.
        Icon(
            painterResource(AppIcons.icon_check_indicator),
            contentDescription = null,
            modifier = Modifier.size(40.dp),
            tint = Color.Unspecified
        )
    }
}
