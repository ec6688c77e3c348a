package app.ui.components

import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import app.nav.ui.AppIcons

/** The placeholder illustration (the app's placeholder icon in the primary colour), e.g. in LabeledActionRow's circle. */
@Composable
fun Illustration(modifier: Modifier = Modifier) {
    // A null contentDescription keeps accessibility services from announcing the icon, and the
    // primary tint replaces the drawable's own colours.
    Icon(
        painter = painterResource(AppIcons.placeholderIcon),
        contentDescription = null,
        modifier = modifier,
        tint = MaterialTheme.colorScheme.primary,
    )
}
