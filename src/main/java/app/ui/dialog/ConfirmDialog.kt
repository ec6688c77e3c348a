/*
 * Draws a confirmation panel with an icon, a centred title and message, a small image, and then
 * two full-width buttons. The primary yes-and-close button calls onConfirm and the secondary no
 * button calls onDismiss. Both callbacks default to empty lambdas, so if none are passed the
 * buttons do nothing. The composable holds no state and never closes itself, so the caller decides
 * what each callback does. All texts come from string resources and follow the current locale.
 */
package app.ui.dialog

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import se.talrorio.app.android.R
import app.ui.components.clickableButton
import app.ui.components.CircleIcon
import app.ui.components.Size
import ui.theme.Dimens
import ui.theme.IconBackground
import ui.theme.IconTint
import ui.theme.secondaryButtonBackground
import ui.theme.secondaryButtonContent

@Composable
fun ConfirmDialog(
    onConfirm: (() -> Unit) = { },
    onDismiss: (() -> Unit) = { }
) {
    // The Surface gives the texts below an onSurface colour, because the title and message set no
    // colour of their own.
    Surface(
        color = MaterialTheme.colorScheme.background,
        contentColor = MaterialTheme.colorScheme.onSurface,
    ) {
        // padding takes the horizontal value first, so the sides get contentSpacing and the top
        // and bottom get sectionSpacing. The children stack from the top and are centred across
        // the width.
        Column(
            modifier = Modifier.fillMaxWidth()
                .padding(Dimens.contentSpacing, Dimens.sectionSpacing),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            CircleIcon(
                icon = R.drawable.confirm_dialog_icon,
                tint = IconTint,
                backgroundColor = IconBackground
            )
            Spacer(modifier = Modifier.height(Dimens.contentSpacing))
            Text(
                text = stringResource(R.string.confirm_dialog_title),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.titleLarge
            )
            Spacer(modifier = Modifier.height(Dimens.contentSpacing))
            Text(
                text = stringResource(R.string.confirm_dialog_message),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyMedium
            )
            Spacer(modifier = Modifier.height(Dimens.sectionSpacing))
            // The image is decorative, so its contentDescription is null and accessibility
            // services skip it. FillHeight scales it to the 14 dp height and keeps its aspect
            // ratio.
            Image(
                painterResource(R.drawable.confirm_dialog_image),
                contentDescription = null,
                modifier = Modifier.height(14.dp),
                contentScale = ContentScale.FillHeight
            )
            // A fixed 60 dp gap, not a theme dimension, separates the content from the buttons.
            Spacer(modifier = Modifier.height(60.dp))
            // No container colour is passed here, unlike the no button below, so this button takes
            // its look from clickableButton's defaults. Its label sets onPrimary explicitly.
            clickableButton(
                onConfirm,
                modifier = Modifier.fillMaxWidth(),
                size = Size.LARGE,
                rounded = true
            ) {
                val string = stringResource(R.string.yes_and_close)
                Text(
                        text = string,
                        style = MaterialTheme.typography.bodyMedium,
                        color = MaterialTheme.colorScheme.onPrimary
                        )
            }
            Spacer(modifier = Modifier.height(Dimens.contentSpacing))
            // The secondary button passes the theme's secondary colours for its container and
            // content, and it calls onDismiss.
            clickableButton(
                onDismiss,
                modifier = Modifier.fillMaxWidth(),
                size = Size.LARGE,
                containerColor = MaterialTheme.colorScheme.secondaryButtonBackground(),
                contentColor = MaterialTheme.colorScheme.secondaryButtonContent(),
                rounded = true
            ) {
                val string = stringResource(R.string.no)
                Text(
                        text = string,
                        style = MaterialTheme.typography.bodyMedium,
                        color = MaterialTheme.colorScheme.onBackground
                        )
            }
        }
    }
}
