/*
 * Shows a centered call to sell: a headline, two messages and a full-width button that opens a
 * given URL. The button's click goes through openSellUrl, which hands the URL to
 * openUrlWithAnalytics on the UriHandler taken from composition.
 */
package app.ui.components2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import app.extensions.openUrlWithAnalytics
import app.nav.ui.ResourceIds
import app.ui.components.clickableButton as AppButton
import ui.theme.Dimens
import ui.theme.getHeadlineStyle
import ui.theme.actionButtonContainer as primaryButtonContainer
import ui.theme.actionButtonContent as primaryButtonContent
import androidx.compose.foundation.layout.fillMaxWidth

/**
 * Sell prompt: a title, two centered messages and a button that opens the sell URL.
 */

/** Opens the given sell URL through the provided UriHandler. */
private fun openSellUrl(uriHandler: UriHandler, sellUrl: String) {
    // Passes two fixed strings along with the URL, which is forwarded unchanged.
    uriHandler.openUrlWithAnalytics("product", "Selling", sellUrl)
}

/**
 * Stacks its content from the top and centers each child horizontally. sellUrl is used only when
 * the button is clicked, never during composition.
 */
@Composable
fun showSellPrompt(
    modifier: Modifier = Modifier,
    sellUrl: String
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringResource(ResourceIds.sellPromptTitle),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.getHeadlineStyle(),
        )
        Spacer(modifier = Modifier.height(Dimens.extraLarge))
        // The message and the note set TextAlign.Center so their wrapped lines stay centered,
        // while the headline relies only on the column's alignment.
        Text(
            text = stringResource(ResourceIds.sellPromptMessage),
            color = MaterialTheme.colorScheme.primary,
            style = MaterialTheme.typography.headlineSmall,
            textAlign = TextAlign.Center
        )
        Spacer(modifier = Modifier.height(Dimens.small))
        Text(
            text = stringResource(ResourceIds.sellPromptNote),
            style = MaterialTheme.typography.bodyMedium,
            textAlign = TextAlign.Center
        )
        Spacer(modifier = Modifier.height(Dimens.large))
        // Read during composition because LocalUriHandler cannot be accessed inside the
        // non-composable onClick lambda, which captures this handler instead.
        val uriHandler = LocalUriHandler.current
        // The button uses the theme's action colors and spans the full column width.
        AppButton(
            onClick = { openSellUrl(uriHandler, sellUrl) },
            containerColor = MaterialTheme.colorScheme.primaryButtonContainer,
            contentColor = MaterialTheme.colorScheme.primaryButtonContent,
            modifier = Modifier.fillMaxWidth(),
            content = { Text(text = stringResource(ResourceIds.sellButtonLabel)) }
        )
    }
}
