/*
 * Shows a status block made of an icon chosen by the loading flag, an optional headline, a body
 * text and a loading indicator at the bottom, all aligned to the start edge.
 */
package app.bankid.qr

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.text.style.TextAlign
import app.nav.ui.AppIcons
import app.ui.components.ResourceBadge
import ui.theme.AppAlignments
import androidx.compose.material3.MaterialTheme
import ui.theme.getHeadlineStyle
import ui.theme.getBodyStyle
import ui.theme.BadgeBackgroundColor
import ui.theme.BadgeTintColor
import ui.theme.Dimens
import components.LoadingIndicator
import ui.theme.onSurfaceColor
import androidx.compose.ui.res.painterResource

@Composable
fun showStatusMessage(modifier: Modifier = Modifier, title: String? =null, text: String, loading : Boolean = false) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.Start
    ) {
        // When loading is true, the badge with AppIcons.successIcon is shown. Otherwise a plain 50
        // dp bankIdIcon appears, tinted with the theme's onSurfaceColor and with no content
        // description, so it is treated as decorative.
        if(loading){
            ResourceBadge(iconRes = AppIcons.successIcon, color = BadgeBackgroundColor, contentColor = BadgeTintColor)
        } else{
            Icon(
                painter = painterResource(AppIcons.bankIdIcon),
                contentDescription = null,
                modifier = Modifier.size(50.dp),
                tint = MaterialTheme.colorScheme.onSurfaceColor
            )
        }
        Spacer(modifier = Modifier.height(Dimens.spacingMedium))
        // A null title drops both the headline and its spacer, so the body text follows the icon
        // after a single medium gap.
        if (title != null) {
            Text(title, textAlign = TextAlign.Center, style = MaterialTheme.typography.getHeadlineStyle())
            Spacer(modifier = Modifier.height(Dimens.spacingMedium))
        }
        Text(
            text,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.getBodyStyle()
        )
        Spacer(modifier = Modifier.height(Dimens.spacingMedium))
        // LoadingIndicator is not gated by the loading flag, so it appears in every state of this
        // block.
        LoadingIndicator()
    }
    }
