/*
 * Renders a tappable card that opens the given url, passing it to the openExternalLink extension
 * along with two fixed strings. A Surface in primary-container colours holds a single row. The row
 * has a circular leading icon, a title and subtitle column that takes the free width, and a small
 * trailing icon. Only the row reacts to taps. Because clickable comes before padding in the
 * modifier chain, the padded margin around the content is part of the tap area too.
 */
package app.attachment

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import ui.theme.Dimens
import ui.theme.card as cardShape
import app.nav.ui.AppIcons
import app.nav.ui.ResourceIds
import app.extensions.openUrlWithAnalytics as openExternalLink

@Composable
fun ChatCard(modifier: Modifier = Modifier, url: String) {
    // CompositionLocal values can only be read during composition, so the handler is captured here
    // for use inside the click lambda, which runs outside composition.
    val uriHandler = LocalUriHandler.current

    Surface(
        modifier = modifier,
        shape = MaterialTheme.shapes.cardShape,
        color = MaterialTheme.colorScheme.primaryContainer,
        contentColor = MaterialTheme.colorScheme.onPrimaryContainer
    ) {
        Column {
            Row(
                modifier = Modifier
                    .clickable {
                        // The url is forwarded as given; the two literal strings are the
                        // extension's other arguments.
                        uriHandler.openExternalLink("product", "Chat", url)
                    }
                    .padding(
                        horizontal = Dimens.itemSpacing,
                        vertical = Dimens.itemSpacing
                    ),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The modifiers apply in order: a 30dp box is clipped to a circle and filled with
                // the surface colour, then padded by 8dp. This leaves 30 − 2·8 = 14dp for the
                // glyph, which is tinted primary. The null content description makes accessibility
                // services skip the icon.
                Icon(
                    painterResource(AppIcons.chatLeadingIcon),
                    null,
                    Modifier
                        .size(30.dp)
                        .clip(CircleShape)
                        .background(MaterialTheme.colorScheme.surface)
                        .padding(8.dp),
                    MaterialTheme.colorScheme.primary
                )

                Spacer(Modifier.width(Dimens.itemSpacing))

                // weight(1f) gives this column all the width left after the icons and spacers,
                // which pushes the trailing icon to the row's end.
                Column(Modifier.weight(1f)) {
                    // The title is cut to one line, while the subtitle below has no line limit and
                    // wraps as needed.
                    Text(
                        stringResource(ResourceIds.chatTitle),
                        maxLines = 1,
                        style = MaterialTheme.typography.labelMedium
                    )

                    Spacer(Modifier.height(2.dp))

                    Text(
                        stringResource(ResourceIds.chatSubtitle),
                        style = MaterialTheme.typography.bodySmall
                    )
                }

                // A wider sectionSpacing gap keeps the trailing icon apart from wrapped subtitle
                // text.
                Spacer(Modifier.width(Dimens.sectionSpacing))

                Icon(
                    painterResource(AppIcons.chatTrailingIcon),
                    null,
                    Modifier.size(16.dp)
                )
            }
        }
    }
}
