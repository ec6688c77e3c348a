/*
 * Lays out a fixed warning page: a header image, a SelectableLabel in a tinted box, an
 * error-colored warning title row and a warning snackbar, spread down the column with
 * SpaceBetween. It takes only a modifier, and all text comes from string resources, so every call
 * shows the same content. The caller's modifier must give the column spare height, or SpaceBetween
 * has no space to spread.
 */
package app.notice

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.attachment.SelectableLabel
import app.nav.ui.AppIcons
import app.nav.ui.ResourceIds
import app.ui.components.Severity
import app.ui.components.SnackbarContent
import app.ui.components.SnackbarMessage
import ui.theme.Dimens
import ui.theme.smallShape

@Composable
fun WarningScreen(
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // This spacer and the one at the bottom are the first and last children, so SpaceBetween
        // pins them to the edges and the visible items get gaps above and below them too, instead
        // of sitting flush against the ends.
        Spacer(Modifier.height(1.dp))
        // A null contentDescription marks the image as decorative for accessibility services.
        Image(
            painter = painterResource(AppIcons.headerImage),
            contentDescription = null,
            modifier = Modifier.size(90.dp),
            contentScale = ContentScale.Fit,
        )

        Box(
            modifier = Modifier
                .background(MaterialTheme.colorScheme.surfaceVariant, MaterialTheme.shapes.smallShape)
                .padding(Dimens.spacing),
            contentAlignment = Alignment.Center,
        ) {
            // No text is passed here; SelectableLabel decides its own content, shown in its
            // selected state.
            SelectableLabel(
                size = 24.dp,
                style = MaterialTheme.typography.bodyLarge,
                selected = true,
            )
        }

        // Shares the label box's surfaceVariant background and small shape, but pads horizontally
        // and vertically by different amounts.
        Row(
            modifier = Modifier
                .background(MaterialTheme.colorScheme.surfaceVariant, MaterialTheme.shapes.smallShape)
                .padding(horizontal = Dimens.spacing, vertical = Dimens.verticalPadding),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The icon tint and the title color both use colorScheme.error, so the two read as one
            // warning.
            Icon(
                painter = painterResource(AppIcons.warning),
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = MaterialTheme.colorScheme.error,
            )

            Spacer(Modifier.width(Dimens.spacing))

            Text(
                text = stringResource(ResourceIds.warningTitle),
                color = MaterialTheme.colorScheme.error,
                style = MaterialTheme.typography.titleMedium,
            )
        }

        // widthIn is applied before padding, so the 50.dp on each side comes out of the 400.dp
        // cap: on a wide screen the snackbar content is at most 300.dp wide.
        SnackbarContent(
            modifier = Modifier
                .widthIn(max = 400.dp)
                .padding(horizontal = 50.dp),
            visuals = SnackbarMessage(
                type = Severity.WARNING,
                message = stringResource(ResourceIds.warningMessage),
            ),
        )
        Spacer(Modifier.height(1.dp))
    }
}
