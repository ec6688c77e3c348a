/*
 * Draws the given changes text as one full-width body paragraph on a medium-shaped surface card,
 * padded by Dimens.small; the caller's modifier sizes and places the card.
 */
package app.attachment

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import ui.theme.Dimens
import ui.theme.mediumShape

@Composable
fun showChanges(
    modifier: Modifier = Modifier,
    changes: String,
) {
    Surface(
        modifier = modifier,
        shape = MaterialTheme.shapes.mediumShape,
        color = MaterialTheme.colorScheme.surface,
    ) {
        // fillMaxWidth fills the Surface, so the text width follows the card's size.
        Text(
            text = changes,
            modifier = Modifier
                .fillMaxWidth()
                .padding(Dimens.small),
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}
