/*
 * Shows a confirmation dialog with a centred title, a message that embeds a highlighted link
 * phrase, and one large confirm button. The window width class and onDismiss go only to
 * ShowDialog, and onConfirm goes only to the button. Both callbacks default to doing nothing.
 */
package app.attachment

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import app.nav.ui.ResourceIds
import app.ui.components.Size as ButtonSize
import app.ui.components.clickableButton as PrimaryButton
import app.ui.components.ShowDialog
import app.extensions.highlightParts
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import ui.theme.Dimens

@Composable
fun showConfirmDialog(
    dialogId: WindowWidthSizeClass,
    onConfirm: () -> Unit = {},
    onDismiss: () -> Unit = {}
) {
    ShowDialog(dialogId, onDismiss) {

        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = stringResource(ResourceIds.dialogTitle),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyMedium
            )

            Spacer(modifier = Modifier.height(Dimens.textGap))

            // The link text is inserted into the message and highlighted there
            val linkText = stringResource(ResourceIds.dialogLink)
            // The same linkText value is formatted into the message and passed to highlightParts,
            // so the text marked for highlighting is exactly the text that was inserted. Reading
            // the link string twice could let the two drift apart.
            Text(
                text = stringResource(ResourceIds.dialogMessage, linkText)
                    .highlightParts(
                    linkText
                ),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodySmall
            )

            Spacer(modifier = Modifier.height(Dimens.buttonGap))

            // onConfirm is the only callback attached here. Whether the dialog closes after
            // confirming depends on what the caller does in onConfirm.
            PrimaryButton(
                onClick = onConfirm,
                size = ButtonSize.LARGE
            ) {
                Text(text = stringResource(ResourceIds.confirmButton))
            }
        }
    }
}
