/*
 * Supplies sample dialog content as one composable lambda, laid out like the card sample. A header
 * row puts an 18dp gray icon beside the primary-colored title, followed by a gap and then the body
 * text in bodySmall style.
 */
package app.attachment

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.nav.ui.AppIcons
import app.nav.ui.ResourceIds
import ui.theme.Dimens

object DialogSamples {

    /**
     * Reading this property always yields the single lambda built when the object is first
     * initialized, not a new one per call.
     */
    val dialogContent: @Composable () -> Unit
        get() = dialogContentLambda

    private val dialogContentLambda: (@Composable () -> Unit) = {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(Dimens.itemSpacing),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The fixed gray tint ignores the theme, unlike the title beside it, so this icon
                // does not follow the color scheme. A null contentDescription keeps it out of
                // accessibility announcements.
                Icon(
                    painter = painterResource(AppIcons.dialog_header_icon),
                    contentDescription = null,
                    tint = Color.Gray,
                    modifier = Modifier.size(18.dp)
                )
                Text(
                    text = stringResource(ResourceIds.dialog_title),
                    color = MaterialTheme.colorScheme.primary,
                    style = MaterialTheme.typography.titleSmall
                )
            }
            // This vertical gap matches the header row's horizontal spacing and separates the
            // title from the body.
            Spacer(modifier = Modifier.height(Dimens.itemSpacing))
            Text(
                text = stringResource(ResourceIds.dialog_body),
                style = MaterialTheme.typography.bodySmall
            )
        }
    }

}
