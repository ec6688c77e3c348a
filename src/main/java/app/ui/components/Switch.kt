/*
 * Wraps the Material 3 Switch with app colors and a check icon in the thumb. The icon shows only
 * while checked; the unchecked thumb is empty. Borders are transparent in both states, so the
 * states differ only in thumb and track colors.
 */
package app.ui.components

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import app.nav.ui.AppIcons
import ui.theme.AppAlignments
import ui.theme.captionColor
import ui.theme.linkColor
import androidx.compose.material3.Icon

@Composable
fun Switch(modifier: Modifier = Modifier, checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    val colors = MaterialTheme.colorScheme
    // This resolves to the material3 Switch, whose parameters differ from this wrapper's, so the
    // wrapper does not call itself.
    Switch(
        checked = checked,
        onCheckedChange = onCheckedChange,
        modifier = modifier,
        thumbContent = {
            if (checked) {
                Icon(
                    painterResource(AppIcons.icon_check),
                    contentDescription = null,
                    tint = AppAlignments.onPrimary(),
                )
            }
        },
        colors = SwitchDefaults.colors(
            checkedThumbColor = colors.primary,
            checkedTrackColor = colors.primaryContainer,
            checkedBorderColor = Color.Transparent,
            uncheckedThumbColor = colors.captionColor(),
            uncheckedTrackColor = colors.linkColor,
            uncheckedBorderColor = Color.Transparent,
        )
    )
}
