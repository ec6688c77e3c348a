/*
 * Draws a Surface in the card shape with the given container and content colours. It holds a
 * column of title, message and one button, spaced by the theme's item spacing; the button is
 * filled with buttonColor and calls onButtonClick.
 */
package components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.ui.components.clickableButton
import ui.theme.Dimens
import ui.theme.card

/**
 * A coloured card with a title, a message and one button (e.g. the push permission prompt on the
 * notification settings).
 */
@Composable
fun InfoCard(
    modifier: Modifier = Modifier,
    containerColor: Color,
    contentColor: Color,
    buttonColor: Color,
    title: String,
    message: String,
    buttonText: String,
    onButtonClick: () -> Unit,
) {
    Surface(modifier = modifier, shape = MaterialTheme.shapes.card, color = containerColor, contentColor = contentColor) {
        Column(Modifier, verticalArrangement = Arrangement.spacedBy(Dimens.itemSpacing)) {
            Text(text = title, style = MaterialTheme.typography.titleMedium)
            Text(text = message, style = MaterialTheme.typography.bodyMedium)
            // The label is drawn in the card's container colour on a buttonColor fill, so those
            // two colours must contrast for the button text to be readable.
            clickableButton(onClick = onButtonClick, containerColor = buttonColor, contentColor = containerColor) {
                Text(text = buttonText)
            }
        }
    }
}
