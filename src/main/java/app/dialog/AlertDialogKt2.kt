/*
 * Shows a centred message above two full-width buttons stacked in a column. The filled button
 * calls onConfirm and the outlined one calls onDismiss. Both callbacks default to empty lambdas,
 * so a caller that passes only the message gets buttons that do nothing when tapped.
 */
package app.dialog

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import app.nav.ui.ResourceIds
import app.ui.components.clickableButton
import app.ui.components.outlinedButton
import app.ui.components.Size
import ui.theme.Dimens
import ui.theme.primaryColor
import ui.theme.secondaryColor
import ui.theme.textColor

@Composable
internal fun MessageDialog(
    modifier: Modifier = Modifier,
    message: String,
    onConfirm: () -> Unit = { },
    onDismiss: () -> Unit = { }
) {
    // The caller's modifier is applied only to the Column. Each child starts from a fresh Modifier
    // and fills the column's width, whatever size the caller gives it.
    Column(modifier = modifier) {
        Text(
            text = message,
            modifier = Modifier.fillMaxWidth(),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyLarge
        )
        // Spacing comes from theme Dimens, so the gaps follow the theme's values rather than fixed
        // numbers.
        Spacer(modifier = Modifier.height(Dimens.medium))
        // This is the filled action, coloured with the primary container colour and the theme text
        // colour.
        clickableButton(
            onClick = onConfirm,
            modifier = Modifier.fillMaxWidth(),
            size = Size.LARGE,
            containerColor = MaterialTheme.colorScheme.primaryColor,
            contentColor = MaterialTheme.colorScheme.textColor,
        ) {
            Text(text = stringResource(ResourceIds.dismiss))
        }
        Spacer(modifier = Modifier.height(Dimens.small))
        // This is the outlined action with the secondary content colour and no container colour of
        // its own.
        outlinedButton(
            onClick = onDismiss,
            modifier = Modifier.fillMaxWidth(),
            size = Size.LARGE,
            contentColor = MaterialTheme.colorScheme.secondaryColor,
        ) {
            Text(text = stringResource(ResourceIds.close))
        }
    }
}
