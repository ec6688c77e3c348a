package app.attachment

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.nav.ui.ResourceIds
import app.ui.components.renderMessageDialog

/**
 * The condition section's repair tooltip (ConditionComponents.kt): the repair hint in a dialog
 * that [onClick] closes, full width on a compact window. (The first commit's IconButtonHost.java
 * shows it through DialogHost from Java and is not in the build.)
 */
@Composable
fun IconButton(width: WindowWidthSizeClass, onClick: () -> Unit) = Dialog(
    onDismissRequest = onClick,
    properties = DialogProperties(usePlatformDefaultWidth = width != WindowWidthSizeClass.Compact),
) {
    // The Surface supplies the dialog content's shape and background.
    Surface(shape = MaterialTheme.shapes.medium) {
        // The message gets the same onClick that dismissing the dialog runs.
        renderMessageDialog(modifier = Modifier, message = stringResource(ResourceIds.repairHint), onClick = onClick)
    }
}
