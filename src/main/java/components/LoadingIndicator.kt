package components

import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * The app's busy spinner: an indeterminate circular indicator of the given size, in the primary
 * color unless another is given.
 */
@Composable
fun LoadingIndicator(
    modifier: Modifier = Modifier,
    size: Dp = 40.dp,
    color: Color = MaterialTheme.colorScheme.primary,
) {
    // With no progress value the indicator spins indefinitely. size is the diameter, 40dp by
    // default, and it is applied after the caller's modifier.
    CircularProgressIndicator(
        modifier = modifier.size(size),
        color = color,
    )
}
