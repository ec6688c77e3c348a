/*
 * Builds a reusable header block whose headline and body strings are passed in by the caller
 * instead of being read from resources, while the badge icon is fixed to AppIcons.headerBadgeIcon.
 */
package app.bankid.qr

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import app.nav.ui.AppIcons
import app.ui.components.outlinedButton
import app.ui.components.ResourceBadge
import app.ui.components.Size
import ui.theme.AppAlignments
import androidx.compose.material3.MaterialTheme
import ui.theme.getHeadlineStyle
import ui.theme.getBodyStyle
import ui.theme.BadgeBackgroundColor
import ui.theme.BadgeTintColor
import ui.theme.Dimens

/**
 * Shows a badge, a headline, a body text and an outlined button, stacked top to bottom. The button
 * label comes from OutlinedButtonLambdas, so only the click handler varies per caller. The default
 * onClick does nothing.
 */
@Composable
fun showHeaderSection(modifier: Modifier = Modifier, header: String, text: String, onClick: () -> Unit = {}) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
    ) {
        ResourceBadge(iconRes = AppIcons.headerBadgeIcon, color = BadgeBackgroundColor, contentColor = BadgeTintColor)
        // The spacing differs from the action block: a medium gap follows the badge and a small
        // one follows the headline.
        Spacer(modifier = Modifier.height(Dimens.spacingMedium))

        // The header and text arguments are shown as given, and an empty string still yields a
        // Text and its following spacer, so the gaps stay.
        Text(
            text = header,
            textAlign = TextAlign.Center, style = MaterialTheme.typography.getHeadlineStyle()
        )
        Spacer(modifier = Modifier.height(Dimens.spacingSmall))

        Text(
            text = text,
            textAlign = TextAlign.Center, style = MaterialTheme.typography.getBodyStyle()
        )
        Spacer(modifier = Modifier.height(Dimens.spacingMedium))
        // The button has no width modifier, so it keeps its own size at the column's start edge
        // instead of stretching.
        outlinedButton(
            content = OutlinedButtonLambdas.outlinedButtonLambda, onClick = onClick, size = Size.LARGE, rounded = true,
        )
    }
}
