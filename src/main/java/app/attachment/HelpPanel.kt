/*
 * Shows a help screen that fills its space and stacks content in a centred column: a help icon
 * badge, a title, a description and one full-width large button. All text comes from string
 * resources, and the only input besides the modifier is the button's click handler, which does
 * nothing by default. Spacing comes from theme dimensions, with a wider gap around the text block
 * than between the title and the description.
 */
package app.attachment

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import app.ui.components.Size as ButtonSize
import app.ui.components.clickableButton as DesignButton
import app.ui.components.ResourceBadge as DesignIconBadge
import app.nav.ui.AppIcons
import app.nav.ui.ResourceIds
import ui.theme.AccentColor
import ui.theme.BadgeBackgroundColor as AccentContainerColor
import ui.theme.Dimens

@Composable
fun HelpPanel(
    modifier: Modifier = Modifier,
    onClick: () -> Unit = { Unit },
) {
    // fillMaxSize on the caller's modifier plus Arrangement.Center keeps the group centred on both
    // axes, whatever size the parent gives it.
    Column(
        modifier = modifier.fillMaxSize().padding(Dimens.contentPadding),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        DesignIconBadge(
            iconRes = AppIcons.HELP,
            contentColor = AccentColor,
            color = AccentContainerColor,
        )
        // sectionGap goes above the title and below the description, and textGap goes between
        // them, so the two lines read as one block.
        Spacer(modifier = Modifier.height(Dimens.sectionGap))
        Text(
            text = stringResource(ResourceIds.helpTitle),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.titleMedium,
        )
        Spacer(modifier = Modifier.height(Dimens.textGap))
        Text(
            text = stringResource(ResourceIds.helpDescription),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyMedium,
        )
        Spacer(modifier = Modifier.height(Dimens.sectionGap))
        // fillMaxWidth stretches the button only to the column's width, which is already inset by
        // contentPadding.
        DesignButton(
            onClick = onClick,
            size = ButtonSize.LARGE,
            modifier = Modifier.fillMaxWidth(),
        ) {
            Text(text = stringResource(ResourceIds.helpButton))
        }
    }
}
