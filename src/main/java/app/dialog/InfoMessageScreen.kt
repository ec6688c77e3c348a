/*
 * Draws a warning-style notice card: a row with a warning icon and a header, above a body message,
 * on the theme's surface color and medium shape. The drawing function sits in a companion object,
 * so callers use InfoMessageScreen.showInfoMessage directly without creating the abstract class.
 * Callers pass sizing and outer spacing through the modifier.
 */
package app.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.nav.ui.AppIcons
import ui.theme.Dimens
import ui.theme.mediumShape

public abstract class InfoMessageScreen() {

    companion object {

        /**
         * Shows a warning icon with a header, followed by a message, on a rounded surface.
         */
        @Composable
        public fun showInfoMessage(
            modifier: Modifier = Modifier,
            header: String,
            message: String
        ) {
            // The caller's modifier comes first, so its size and padding lie outside the rounded
            // background. The background is drawn before the inner padding, so the surface also
            // fills the padded margin around the content.
            Column(
                modifier = modifier
                    .background(MaterialTheme.colorScheme.surface, shape = MaterialTheme.shapes.mediumShape)
                    .padding(Dimens.paddingMedium),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The icon is fixed at 18 dp and tinted onSurface to match the header text. It
                    // is decorative, so it has no content description.
                    Icon(
                        modifier = Modifier.size(18.dp),
                        painter = painterResource(id = AppIcons.Warning),
                        contentDescription = null,
                        tint = MaterialTheme.colorScheme.onSurface
                    )
                    Spacer(modifier = Modifier.width(Dimens.spacingSmall))
                    Text(
                        text = header,
                        color = MaterialTheme.colorScheme.onSurface,
                        style = MaterialTheme.typography.titleMedium
                    )
                }
                Spacer(modifier = Modifier.height(Dimens.spacingMedium))
                // No color is given, so the message takes the ambient content color, unlike the
                // header, which is set explicitly to onSurface.
                Text(
                    text = message,
                    style = MaterialTheme.typography.bodyMedium,

                    )
            }
        }
    }

}
