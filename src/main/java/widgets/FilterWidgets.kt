package widgets

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.nav.ui.ResourceIds
import app.ui.components.Size
import app.ui.components.outlinedButton

/** Clears the set filters; the label carries how many are set. */
@Composable
fun ClearFiltersButton(modifier: Modifier = Modifier, count: Int, onClick: () -> Unit) {
    outlinedButton(onClick = onClick, modifier = modifier, size = Size.LARGE) {
        // The count goes after the label in parentheses, "(3)", and is shown even when it is 0.
        Text("${stringResource(ResourceIds.clear)} ($count)")
    }
}
