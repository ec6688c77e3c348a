/*
 * Shows a tappable summary row for the current selection: a tinted circular icon followed by one
 * ellipsized line of text. The label comes from locationsLabel, which receives only the Region
 * elements of selected, together with the multi flag. The row holds no state of its own and passes
 * each tap on to onClick.
 */
package app.ui.list

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.nav.ui.AppIcons
import app.ui.locationsLabel
import ui.theme.Dimens

/**
 * Clickable row with a round icon and a one-line label describing the current selection.
 */
@Composable
fun selectionRow(modifier: Modifier = Modifier, selected: List<Any>, multi: Boolean, onClick: () -> Unit = {}) {
    Row(
        modifier = Modifier.clickable { onClick() }.then(modifier),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(
            modifier = Modifier
                .size(30.dp)
                .background(MaterialTheme.colorScheme.primaryContainer, CircleShape),
            contentAlignment = Alignment.Center
        ) {
            Icon(
                painter = painterResource(id = AppIcons.selectionIcon),
                contentDescription = null,
                modifier = Modifier.size(18.dp),
                tint = MaterialTheme.colorScheme.primary
            )
        }
        Spacer(modifier = Modifier.width(Dimens.itemSpacing))
        Text(
            text = locationsLabel(selected.filterIsInstance<app.catalog.Region>(), multi),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = MaterialTheme.typography.labelMedium
        )
    }
}
