package widgets

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.nav.ui.ResourceIds
import app.ui.components.Size
import app.ui.components.outlinedButton
import se.talrorio.app.android.R

/** Clears the set filters; the label carries how many are set. */
@Composable
fun ClearFiltersButton(modifier: Modifier = Modifier, count: Int, onClick: () -> Unit) {
    outlinedButton(onClick = onClick, modifier = modifier, size = Size.LARGE) {
        Text("${stringResource(ResourceIds.clear)} ($count)")
    }
}

/** A radio-style mark: filled when [selected]. */
@Composable
fun SelectionIndicator(selected: Boolean) {
    Icon(
        painterResource(if (selected) R.drawable.ic_selected else R.drawable.ic_unselected),
        contentDescription = null,
        modifier = Modifier.size(24.dp),
        tint = Color.Unspecified,
    )
}
