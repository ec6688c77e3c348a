/*
 * Holds ready-made composable lambdas for a listing screen: a button label, a price row and a
 * 350dp-wide Surface that wraps that row. The price row calls showCountdown, imported as Content,
 * with fixed literal values and empty click handlers. Because these are vals of an object, each
 * lambda is created once and shared by every caller.
 */
package app.attachment

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.nav.ui.ResourceIds
import app.attachment.showCountdown as Content

object ListingSingletons {
    /**
     * Both handlers are empty, so taps forwarded through the references below have no effect.
     */
    private fun onPrimaryClick() {}

    private fun onSecondaryClick() {}

    /**
     * The RowScope receiver matches the content slot type of Material buttons, so this can be
     * passed directly as button content.
     */
    val buttonLabel: @Composable RowScope.() -> Unit = {
        Text(stringResource(ResourceIds.listingButtonLabel))
    }

    /**
     * Every argument is positional, so the order must follow showCountdown's parameter list
     * exactly.
     */
    val priceRow: @Composable () -> Unit = {
        Content(
            Modifier,
            "23 tim 44 min",
            false,
            "1 370 000 SEK",
            true,
            false,
            false,
            false,
            false,
            ListingSingletons::onPrimaryClick,
            ListingSingletons::onSecondaryClick
        )
    }

    val infoText: @Composable () -> Unit = {
        Surface(
            Modifier.width(350.dp),
            content = priceRow,
            color = MaterialTheme.colorScheme.primaryContainer
        )
    }
}
