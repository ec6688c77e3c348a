package app.notice

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * One step of [StepList]: its three lines of text, in order.
 */
data class BackgroundModifiers(
    val line1: String,
    val line2: String,
    val line3: String,
)

/**
 * Shows a step's three lines one under the other.
 */
@Composable
fun StepItem(
    modifier: Modifier = Modifier,
    step: BackgroundModifiers,
) {
    /**
     * No spacing is added between the lines; the caller's modifier applies to the whole column.
     */
    Column(modifier = modifier) {
        Text(text = step.line1)
        Text(text = step.line2)
        Text(text = step.line3)
    }
}
