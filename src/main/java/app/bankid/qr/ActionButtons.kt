/*
 * Renders a vertical block with a badge, a headline, a body text and two full-width buttons. The
 * texts come from string resources and the button labels come from FilledButtonLambdas. Callers
 * supply only a modifier and the two click handlers, and each handler defaults to a no-op, so a
 * tap does nothing unless one is passed. The outer column places its children at the start edge,
 * and a nested column holds the buttons.
 */
package app.bankid.qr

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.nav.ui.AppIcons
import app.nav.ui.ResourceIds
import app.ui.components.clickableButton
import app.ui.components.ResourceBadge
import app.ui.components.Size
import ui.theme.AppAlignments
import androidx.compose.material3.MaterialTheme
import ui.theme.getHeadlineStyle
import ui.theme.getBodyStyle
import ui.theme.BadgeBackgroundColor
import ui.theme.BadgeTintColor
import ui.theme.Dimens
import ui.theme.primaryColor
import ui.theme.secondaryColor

@Composable
fun showActionButtons(
    modifier: Modifier = Modifier,
    onFirstClick: () -> Unit = {},
    onSecondClick: () -> Unit = {}
) {

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
    ) {
        ResourceBadge(iconRes = AppIcons.actionBadgeIcon, color = BadgeBackgroundColor, contentColor = BadgeTintColor)
        Spacer(modifier = Modifier.height(Dimens.spacingSmall))

        // TextAlign.Center centres lines within the Text's own bounds, but the Text itself sits at
        // the column's start edge, so the centring mostly shows when the text wraps.
        Text(
            text = stringResource(ResourceIds.actionHeaderText),
            textAlign = TextAlign.Center, style = MaterialTheme.typography.getHeadlineStyle()
        )
        Spacer(modifier = Modifier.height(Dimens.spacingMedium))

        Text(
            text = stringResource(ResourceIds.actionBodyText),
            textAlign = TextAlign.Center, style = MaterialTheme.typography.getBodyStyle()
        )
        Spacer(modifier = Modifier.height(Dimens.spacingMedium))

        // The horizontal padding of spacingLarge narrows the area that fillMaxWidth fills, so both
        // buttons share one width, inset from the outer edges.
        Column(
            modifier = Modifier.padding(
                horizontal = Dimens.spacingLarge,
                vertical = 0.dp
            ),
            verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally
        ) {
            clickableButton(content = FilledButtonLambdas.firstLabelLambda, onClick = onFirstClick, modifier = Modifier.fillMaxWidth(), size = Size.LARGE, rounded = true)
            Spacer(modifier = Modifier.height(Dimens.spacingSmall))

            // Unlike the first button, this one overrides its container and content colours with
            // the theme's primaryColor and secondaryColor.
            clickableButton(content = FilledButtonLambdas.secondLabelLambda, onClick = onSecondClick, modifier = Modifier.fillMaxWidth(), size = Size.LARGE, containerColor = MaterialTheme.colorScheme.primaryColor, contentColor = MaterialTheme.colorScheme.secondaryColor, rounded = true)
        }
    }
}
