/*
 * Renders a dialog body as a rounded, padded column holding a header row (a fixed dialog icon and
 * the title), the message text and a full-width outlined button. Colors come from the caller:
 * headerColor tints the header icon, the header text and the button content, while messageColor
 * applies only to the message. The button is disabled by default (enabled = false), so callers
 * must pass enabled = true for onButtonClick to ever run.
 */
package app.ui.components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.nav.ui.AppIcons
import ui.theme.Dimens
import ui.theme.mediumShape
import app.ui.components.outlinedButton as ButtonOutlined
import app.ui.components.Size as ButtonSize

@Composable
fun MessageDialogContent(
    modifier: Modifier = Modifier,
    background: Color,
    messageColor: Color,
    headerColor: Color,
    header: String,
    message: String,
    enabled: Boolean = false,
    buttonText: String,
    @DrawableRes icon: Int? = null,
    onButtonClick: () -> Unit = {},
) {

    Box {
        // The caller's modifier comes before background and padding, so any size it sets bounds
        // the rounded background, and the large padding sits inside that background.
        Column(
            modifier = modifier
                .background(
                    color = background,
                    shape = MaterialTheme.shapes.mediumShape
                )
                .padding(Dimens.paddingLarge),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        )
        {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The header icon is always AppIcons.dialogIcon at 16dp; the icon parameter never
                // changes it and only affects the button.
                Icon(
                    painter = painterResource(AppIcons.dialogIcon),
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                    tint = headerColor
                )
                Spacer(Modifier.width(Dimens.paddingSmall))
                Text(
                    header,
                    color = headerColor,
                    style = MaterialTheme.typography.titleLarge,
                )
            }

            // Medium gap separates the header row from the message, while only an extra-small gap
            // sits between the message and the button.
            Spacer(Modifier.height(Dimens.paddingMedium))
            Text(
                message,
                color = messageColor,
                style = MaterialTheme.typography.bodyLarge,
            )
            Spacer(Modifier.height(Dimens.paddingXSmall))
            ButtonOutlined(
                onClick = onButtonClick,
                modifier = Modifier.fillMaxWidth(),
                enabled = enabled,
                size = ButtonSize.MEDIUM,
                contentColor = headerColor
            ) {
                Text(buttonText)
                // The trailing icon is drawn only when icon is non-null, after the button text
                // with a small start padding, so a null icon leaves a text-only button.
                icon?.let {
                    Icon(
                        painter = painterResource(it),
                        contentDescription = null,
                        modifier = Modifier.padding(start = Dimens.paddingSmall)
                    )
                }
            }
        }
    }
}
