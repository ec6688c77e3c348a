/*
 * Stacks an error title, its message and an outlined retry button in a full-width, padded column,
 * centred horizontally with even spacing; the button's label is the retry string resource and a
 * tap calls onRetry.
 */
package components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.ui.components.outlinedButton
import se.talrorio.app.android.R
import ui.theme.Dimens

/** An error's title and message with a retry button. */
@Composable
fun ErrorBanner(modifier: Modifier = Modifier, title: String, message: String, onRetry: () -> Unit) {
    // The caller's modifier comes first, so the full width and screen padding are added after
    // whatever it sets.
    Column(
        modifier.fillMaxWidth().padding(Dimens.screenPadding),
        verticalArrangement = Arrangement.spacedBy(Dimens.itemSpacing),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(text = title, style = MaterialTheme.typography.titleMedium)
        Text(text = message, style = MaterialTheme.typography.bodyMedium)
        outlinedButton(onClick = onRetry) { Text(text = stringResource(R.string.retry)) }
    }
}
