/*
 * Draws a delete confirmation sheet: a Surface around a full-width column with a Banner whose
 * dismiss runs onCancel, then a padded column holding a prompt, a spacer and a large highlighted
 * button that runs onDelete. The enabled flag reaches only the button, and the banner gets
 * onCancel without it. Both callbacks fall back to a local no-op, so a caller may pass just
 * enabled.
 */
package app.textfield

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import se.talrorio.app.android.R
import app.ui.components.Banner
import app.ui.components.clickableButton
import app.ui.components.Size
import ui.theme.Dimens
import ui.theme.highlightColor

/**
 * Being file-private lets RenameSheetContent declare its own noOp in the same package without a
 * clash.
 */
private fun noOp() {}

@Composable
fun DeleteSheet(
    enabled: Boolean,
    onDelete: () -> Unit = ::noOp,
    onCancel: () -> Unit = ::noOp,
) {
    // Sets onSurface as the content color that the text below inherits.
    Surface(
        color = MaterialTheme.colorScheme.surface,
        contentColor = MaterialTheme.colorScheme.onSurface,
    ) {
        Column(modifier = Modifier.fillMaxWidth()) {
            Banner(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(id = R.string.delete),
                icon = painterResource(id = R.drawable.ic_close),
                onDismiss = onCancel
            )
            Column(modifier = Modifier.padding(Dimens.paddingMedium)) {
                Text(
                    text = stringResource(
                        id = R.string.ai_delete_saved_search
                    ),
                    modifier = Modifier.fillMaxWidth(),
                    textAlign = TextAlign.Start,
                    style = MaterialTheme.typography.bodyLarge,
                )

                Spacer(
                    modifier = Modifier.height(Dimens.dividerHeight)
                )

                // The label comes from ButtonFilledPreviewOne, whose lambda has the RowScope
                // receiver that this content slot takes.
                clickableButton(
                    onClick = onDelete,
                    modifier = Modifier.fillMaxWidth(),
                    enabled = enabled,
                    size = Size.LARGE,
                    containerColor = MaterialTheme.colorScheme.highlightColor,
                    content = ButtonFilledPreviewOne.preview
                )
            }
        }
    }
}
