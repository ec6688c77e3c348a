/*
 * Draws one fixed resource image, 35 dp in size and scaled to fill its height, centered in a Box
 * that takes the caller's modifier.
 */
package app.notice

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.nav.ui.AppIcons

@Composable
fun IconLabel(
    modifier: Modifier = Modifier,
) {
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        Image(
            painter = painterResource(AppIcons.labelIcon),
            contentDescription = null,
            modifier = Modifier.size(35.dp),
            contentScale = ContentScale.FillHeight
        )
    }
}
