package app.ui.list

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.nav.ui.ResourceIds
import app.ui.components.Size
import app.ui.components.clickableButton
import ui.theme.roundedShape

/**
 * The raised, rounded action button of LabeledActionRow: app/ui/list/ActionButtonKt.java (Java decompiled
 * from Compose, not compilable) in Kotlin, with the surface colour behind a primary label.
 */
@Composable
fun ActionButton(modifier: Modifier = Modifier, onClick: () -> Unit = {}) {
    // The shadow uses the same rounded shape as the button, so its outline follows the button's
    // corners rather than a plain rectangle.
    clickableButton(
        onClick = onClick,
        modifier = modifier.shadow(2.dp, MaterialTheme.shapes.roundedShape),
        size = Size.MEDIUM,
        containerColor = MaterialTheme.colorScheme.surface,
        contentColor = MaterialTheme.colorScheme.primary,
        rounded = true,
    ) {
        // The label is always this string resource. Callers choose only the click action and the
        // modifier.
        Text(text = stringResource(ResourceIds.actionLabel))
    }
}
