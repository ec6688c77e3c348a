package app.ui.list

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.nav.ui.AppIcons
import se.talrorio.app.android.R
import app.search.LocationSelection
import app.ui.locationsLabel

/** The search card's location row: a caption and the chosen places; a tap calls [onSelect]. */
@Composable
fun ThemedDivider(modifier: Modifier = Modifier, title: String, subtitle: String, onSelect: () -> Unit = {}) {
    // The clickable comes before the caller's modifier, so any padding the caller adds falls
    // inside the tap area.
    Column(modifier = Modifier.clickable(onClick = onSelect).then(modifier)) {
        Text(title, style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.secondary)
        // The places stay on one line, and a long list ends in an ellipsis.
        Text(subtitle, style = MaterialTheme.typography.labelMedium, maxLines = 1, overflow = TextOverflow.Ellipsis)
    }
}

/** The caption of a location selection's row. */
val LocationSelection.title: String @Composable get() = stringResource(R.string.location_results)

/** The places of a location selection, as [locationsLabel] names them. */
val LocationSelection.subtitle: String @Composable get() = locationsLabel(list, neighbouringCounties)

/**
 * As an object's val, this lambda is one instance that every user shares. The icon is drawn at
 * 16dp and has no content description.
 */
object ComposableSingletons1 {
    /** The sort button's icon. */
    val sortButtonIcon: @Composable () -> Unit = {
        Icon(painterResource(AppIcons.sortDescending), contentDescription = null, modifier = Modifier.size(16.dp))
    }
}
