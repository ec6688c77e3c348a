/*
 * Lays out a centered, stateless prompt from top to bottom: an icon, a title, a message, a
 * full-width primary button, a hint with an underlined tappable link, a divider, and a transparent
 * secondary button. The three callbacks go, in that order, to the primary button, the link text
 * and the bottom button, so the caller decides what each tap does.
 */
package app.dialog

import app.nav.ui.AppIcons
import app.nav.ui.ResourceIds
import app.ui.components.clickableButton
import app.ui.components.Size
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import ui.theme.Dimens
import ui.theme.dividerColor
import ui.theme.iconColor
import ui.theme.linkColor
import ui.theme.roundedShape
import ui.theme.secondaryColor

/**
 * Each callback defaults to a no-op, so a preview or caller can leave any of the three out and
 * that element still renders and accepts taps without effect. The modifier parameter is applied
 * only to the outer Column; children build their own from Modifier.
 */
@Composable
fun PromptContent(
    modifier: Modifier = Modifier,
    onFirstAction: () -> Unit = {},
    onSecondAction: () -> Unit = {},
    onThirdAction: () -> Unit = {}
) {
    Column(modifier, horizontalAlignment = Alignment.CenterHorizontally) {
        // A null contentDescription makes accessibility services skip the icon, leaving the title
        // text to convey the meaning.
        Icon(
            painter = painterResource(AppIcons.promptIcon),
            contentDescription = null,
            modifier = Modifier.size(50.dp),
            tint = MaterialTheme.colorScheme.iconColor
        )
        Spacer(Modifier.height(Dimens.sectionSpacing))
        Text(
            stringResource(ResourceIds.promptTitle),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.titleLarge
        )
        Spacer(Modifier.height(Dimens.titleSpacing))
        Text(
            stringResource(ResourceIds.promptMessage),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyMedium
        )
        Spacer(Modifier.height(Dimens.sectionSpacing))
        // Passing enabled = true means this button always accepts taps and calls onFirstAction
        // directly.
        clickableButton(
            onClick = onFirstAction,
            modifier = Modifier.fillMaxWidth(),
            size = Size.LARGE,
            enabled = true,
            content = {
                Text(stringResource(ResourceIds.promptPrimaryButton))
            }
        )
        Spacer(Modifier.height(Dimens.buttonSpacing))
        // The hint introduces the link below. On the link, clip comes before clickable so the
        // press ripple follows the rounded shape, and padding comes after clickable so the padded
        // area is also tappable.
        Text(
            stringResource(ResourceIds.promptLinkHint),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyMedium
        )
        // Underlined clickable text acting as a link
        Text(
            stringResource(ResourceIds.promptLink),
            modifier = Modifier
                .clip(MaterialTheme.shapes.roundedShape)
                .clickable { onSecondAction() }
                .padding(Dimens.linkSpacing),
            color = MaterialTheme.colorScheme.linkColor,
            textDecoration = TextDecoration.Underline,
            style = MaterialTheme.typography.bodyMedium
        )
        Spacer(Modifier.height(Dimens.dividerSpacing))
        HorizontalDivider(color = MaterialTheme.colorScheme.dividerColor)
        Spacer(Modifier.height(Dimens.linkSpacing))
        // Same full width and LARGE size as the first button, but the transparent container and
        // secondaryColor text give it less visual weight.
        clickableButton(
            onClick = onThirdAction,
            modifier = Modifier.fillMaxWidth(),
            size = Size.LARGE,
            containerColor = Color.Transparent,
            contentColor = MaterialTheme.colorScheme.secondaryColor,
            enabled = true,
            content = {
                Text(stringResource(ResourceIds.promptSecondaryButton))
            }
        )
    }
}
