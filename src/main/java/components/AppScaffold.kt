package components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.ui.components.SnackbarHost

/**
 * The activity-level overlay: the app's snackbar host for snackbarHostState around content, which
 * is centered on the screen.
 */
@Composable
fun AppScaffold(
    modifier: Modifier = Modifier,
    snackbarHostState: SnackbarHostState,
    content: @Composable () -> Unit,
) {
    // The content goes in the snackbar host's slot, with the caller's modifier on the host.
    SnackbarHost(
        modifier = modifier,
        hostState = snackbarHostState,
    ) {
        // fillMaxSize gives the Box the whole area, so Center puts the content in the middle of
        // the screen.
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center,
        ) {
            content()
        }
    }
}
