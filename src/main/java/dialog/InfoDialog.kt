/*
 * Shows a centred message above two full-width large buttons. The filled one carries the English
 * label and calls onFeedback; the outlined one carries the continue label and calls onContinue.
 * Both callbacks default to doing nothing.
 */
package dialog

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import app.ui.components.Size
import app.ui.components.clickableButton
import app.ui.components.outlinedButton
import se.talrorio.app.android.R
import ui.theme.Dimens

/**
 * The language sheet's first step: the app can be shown in English (onFeedback), or the user goes
 * on to the translation offer (onContinue). Closing is left to the caller.
 */
@Composable
fun InfoDialog(
    onFeedback: () -> Unit = {},
    onContinue: () -> Unit = {}
) {
    // Padding's two-value form gives contentSpacing on the left and right and sectionSpacing on
    // the top and bottom.
    Column(
        modifier = Modifier.fillMaxWidth().padding(Dimens.contentSpacing, Dimens.sectionSpacing),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringResource(R.string.language_sheet_message),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyLarge
        )
        // sectionSpacing separates the message from the buttons, while the smaller Dimens.small
        // gap below keeps the two buttons close together.
        Spacer(modifier = Modifier.height(Dimens.sectionSpacing))
        clickableButton(onClick = onFeedback, modifier = Modifier.fillMaxWidth(), size = Size.LARGE) {
            Text(text = stringResource(R.string.language_sheet_english))
        }
        Spacer(modifier = Modifier.height(Dimens.small))
        outlinedButton(onClick = onContinue, modifier = Modifier.fillMaxWidth(), size = Size.LARGE) {
            Text(text = stringResource(R.string.language_sheet_continue))
        }
    }
}
