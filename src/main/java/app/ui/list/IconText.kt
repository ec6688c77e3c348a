/*
 * Draws a circular badge in the primary container colour. Inside it is the icon that the category
 * icon map gives for a text key, or a placeholder icon when the map has no entry for that key.
 */
package app.ui.list

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.nav.ui.AppIcons
import app.ui.getCategoryIcons

@Composable
fun IconTextContent(
    modifier: Modifier = Modifier,
    text: String?,
) {
    // The circle takes whatever size the caller's modifier gives. ItemCardContent passes 30 dp, so
    // a centred 20 dp icon leaves a 5 dp ring of colour around it.
    Box(
        modifier = modifier.background(
            color = MaterialTheme.colorScheme.primaryContainer,
            shape = CircleShape
        ),
        contentAlignment = Alignment.Center,
    ) {
        val iconResourceId = getCategoryIcons()[text]
        // A found icon draws at 20 dp and the placeholder slightly smaller at 18 dp. Both are
        // tinted with the primary colour.
        if (iconResourceId != null) {
            Icon(
                painter = painterResource(iconResourceId),
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = MaterialTheme.colorScheme.primary,
            )
        } else {
            // No icon mapped for this key: show the placeholder icon
            Icon(
                painter = painterResource(AppIcons.categoryPlaceholder),
                contentDescription = null,
                modifier = Modifier.size(18.dp),
                tint = MaterialTheme.colorScheme.primary,
            )
        }
    }
}
