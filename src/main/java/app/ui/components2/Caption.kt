package app.ui.components2

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** A caption: [text] in the small body style. */
@Composable
fun Caption(text: String, modifier: Modifier = Modifier) {
    // The style sets only the text look, so callers add any spacing through modifier.
    Text(text = text, modifier = modifier, style = MaterialTheme.typography.bodySmall)
}
