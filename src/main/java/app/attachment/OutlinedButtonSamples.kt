/*
 * Provides the content for an outlined button as a RowScope lambda that places a small leading
 * icon before the label text.
 */
package app.attachment

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.nav.ui.AppIcons
import app.nav.ui.ResourceIds
import ui.theme.Dimens

object OutlinedButtonSamples {
    val outlinedButtonContent: @Composable RowScope.() -> Unit
        get() = outlinedButtonContentLambda

    /**
     * Padding is applied before size, so the icon draws at 16dp and the end padding of iconSpacing
     * adds to its width as the gap before the label. Modifier.Companion here is just the empty
     * Modifier.
     */
    private val outlinedButtonContentLambda: (@Composable RowScope.() -> Unit) = {
        val iconModifier = Modifier
            .Companion
            .padding(end = Dimens.iconSpacing)
            .size(16.dp)

        Icon(
            painter = painterResource(AppIcons.outlined_button_icon),
            contentDescription = null,
            modifier = iconModifier
        )
        Text(text = stringResource(ResourceIds.outlined_button_label))
    }
}
