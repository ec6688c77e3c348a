/*
 * Draws a check indicator and a label as one tappable row. A tap reports the negated checked
 * value, and the caller must pass the new value back before the indicator changes.
 */
package app.ui.components

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import app.extensions.clickableNoIndication
import ui.theme.Dimens
import ui.theme.smallShape

@Composable
fun LabeledToggle(modifier: Modifier = Modifier,
                  text: String,
                  checked: Boolean,
                  onValueChange: (Boolean) -> Unit){
    // The whole row, label included, acts as the toggle target. For example, with checked = true a
    // tap calls onValueChange(false).
    Row(modifier = modifier
        .clip(MaterialTheme.shapes.smallShape)
        .clickableNoIndication(onClick = { onValueChange(!checked) }),
        verticalAlignment = Alignment.CenterVertically){
        CheckIndicator(checked = checked
        )
        Spacer(modifier = Modifier.width(Dimens.iconSpacing))
        Text(text = text,
            style = MaterialTheme.typography.labelMedium)
    }
}
