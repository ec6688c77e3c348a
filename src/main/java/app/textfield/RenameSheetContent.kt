/*
 * Draws a rename sheet: a Surface around a full-width column with a Banner whose dismiss runs
 * onCancel, then a padded column with a prompt naming the saved search, a spacer and a large
 * highlighted button that runs onRename. Only the button receives enabled. Both callbacks default
 * to this file's private no-op, so a caller may pass just enabled and name.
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
 * Being file-private keeps it from clashing with the noOp in DeleteSheetContent, which is in the
 * same package.
 */
private fun noOp() {}

@Composable
fun RenameSheet(
    enabled: Boolean,
    name: kotlin.String,
    onRename: () -> Unit = ::noOp,
    onCancel: () -> Unit = ::noOp,
) {
    Surface(
        color = MaterialTheme.colorScheme.surface,
        contentColor = MaterialTheme.colorScheme.onSurface,
    ) {
        Column(modifier = Modifier.fillMaxWidth()) {
            Banner(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(id = R.string.rename),
                icon = painterResource(id = R.drawable.ic_close),
                onDismiss = onCancel
            )
            Column(modifier = Modifier.padding(Dimens.paddingMedium)) {
                // The name fills the format placeholder of ai_rename_saved_search, so each
                // recomposition with a new name shows the updated prompt.
                Text(
                    text = stringResource(
                        id = R.string.ai_rename_saved_search,
                        name
                    ),

                    modifier = Modifier.fillMaxWidth(),
                    textAlign = TextAlign.Start,
                    style = MaterialTheme.typography.bodyLarge,
                )

                Spacer(
                    modifier = Modifier.height(Dimens.dividerHeight)
                )

                // The label comes from ButtonFilledPreviewTwo, a lambda with the RowScope receiver
                // that this content slot takes.
                clickableButton(
                    onClick = onRename,
                    modifier = Modifier.fillMaxWidth(),
                    enabled = enabled,
                    size = Size.LARGE,
                    containerColor = MaterialTheme.colorScheme.highlightColor,
                    content = ButtonFilledPreviewTwo.preview
                )
            }
        }
    }
}
