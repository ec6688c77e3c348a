/*
 * Renders a centered large title over a smaller centered message, the same header, spacer and
 * message stack that opens AuthNotice, but with one message string and no buttons.
 */
package app.notice

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import ui.theme.Dimens

@Composable
fun SimpleNotice(
    modifier: Modifier = Modifier,
    header: String,
    message: String,
) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = header,
            style = MaterialTheme.typography.titleLarge,
            textAlign = TextAlign.Center,
        )
        // Dimens.textSpacing is the same gap AuthNotice places between its header and message.
        Spacer(Modifier.height(Dimens.textSpacing))
        Text(
            text = message,
            style = MaterialTheme.typography.bodyMedium,
            textAlign = TextAlign.Center,
        )
    }
}
