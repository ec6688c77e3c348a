/*
 * Shows a fixed, non-interactive card: a small title text over a row holding an info icon and a
 * logo image. It takes only a modifier, and all of its content comes from resources. The vertical
 * gap under the title reuses contentPadding, and the two images are drawn at the same fixed
 * height.
 */
package app.attachment

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.nav.ui.AppIcons
import app.nav.ui.ResourceIds
import ui.theme.Dimens

@Composable
fun InfoCard(
    modifier: Modifier = Modifier,
) {
    // Children start at the top-left corner, inside contentPadding on every side.
    Column(
        modifier = modifier.padding(Dimens.contentPadding),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(ResourceIds.infoCardTitle),
            style = MaterialTheme.typography.bodySmall,
        )
        // contentPadding is reused here as the gap between the title and the image row.
        Spacer(modifier = Modifier.height(Dimens.contentPadding))
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // height(18.dp) comes before padding(top = 2.dp), so the icon is drawn in the lower
            // 16dp of an 18dp slot. This nudges it down 2dp against the logo, while both still
            // take 18dp in the row.
            Image(
                modifier = Modifier.height(18.dp).padding(top = 2.dp),
                painter = painterResource(AppIcons.INFO_ICON),
                contentDescription = null,
                contentScale = ContentScale.FillHeight,
            )
            Spacer(modifier = Modifier.width(Dimens.iconGap))
            // FillHeight scales the logo to 18dp tall and lets its width follow the drawable's
            // aspect ratio.
            Image(
                modifier = Modifier.height(18.dp),
                painter = painterResource(AppIcons.INFO_LOGO),
                contentDescription = null,
                contentScale = ContentScale.FillHeight,
            )
        }
    }
}
