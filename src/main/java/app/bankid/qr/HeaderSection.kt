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
import app.ui.components.Button
import app.ui.components.ResourceBadge
import app.ui.components.Size
import ui.theme.AppAlignments
import ui.theme.AppTheme
import ui.theme.Dimens

/**
 * Shows a badge, a headline, a body text and an outlined button, stacked top to bottom. The button
 * label comes from HeaderSectionLambdas, so only the click handler varies per caller. The default
 * onClick does nothing.
 */
@Composable
fun showHeaderSection(modifier: Modifier = Modifier, header: String, text: String, onClick: () -> Unit = {}) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
    ) {
        ResourceBadge(badgeIcon = AppIcons.headerBadgeIcon, badgeColor = AppAlignments.headerBadgeColor, textColor = AppAlignments.headerTextColor)
        Spacer(modifier = Modifier.height(Dimens.spacingMedium))

        // TextAlign.Center centres lines within the text's own width, while the Column aligns each
        // child to the start.
        Text(
            text = header,
            textAlign = TextAlign.Center, style = AppTheme.typography.headline
        )
        Spacer(modifier = Modifier.height(Dimens.spacingSmall))

        Text(
            text = text,
            textAlign = TextAlign.Center, style = AppTheme.typography.body
        )
        Spacer(modifier = Modifier.height(Dimens.spacingMedium))
        Button.outlinedButton(
            buttonLabel = HeaderSectionLambdas.labelLambda, onClick = onClick, buttonSize = Size.LARGE, roundedCorners = true,
        )
    }
}
