/*
 * Shows a large outlined button labelled with count formatted into countLabel when a count is
 * given, or with defaultLabel when count is null; clicks go straight to onClick.
 */
package app.ui.list

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.nav.ui.ResourceIds
import app.ui.components.outlinedButton
import app.ui.components.Size

@Composable
fun OptionalTextButton(modifier: Modifier = Modifier, count: Int? = null, onClick: () -> Unit = {}) {
    outlinedButton(
        modifier = modifier,
        onClick = onClick,
        size = Size.LARGE,
    ) {
        // A count of zero is still non-null, so it shows countLabel formatted with 0.
        if (count != null) {
            Text(
                stringResource(ResourceIds.countLabel, count)
            )
        } else {
            Text(stringResource(ResourceIds.defaultLabel))
        }
    }
}
