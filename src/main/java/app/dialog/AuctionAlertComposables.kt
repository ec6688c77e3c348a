/*
 * Supplies the auction alert's content slots as composable lambdas: an info message for an
 * animated-visibility block and a label for a filled button. Both read their text from string
 * resources when composed.
 */
package app.dialog

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.nav.ui.ResourceIds
import ui.theme.Dimens

internal object AuctionAlertComposables {

    /**
     * The top padding is placed before the message's background, so it adds a gap above the card
     * instead of enlarging it.
     */
    val animatedTextContent: @Composable AnimatedVisibilityScope.() -> Unit = {
        InfoMessageScreen.showInfoMessage(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = Dimens.spacingMedium),
            header = stringResource(ResourceIds.auctionAlertInfoHeader),
            message = stringResource(ResourceIds.auctionAlertInfoMessage)

        )
    }

    val filledButtonTextContent: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(id = ResourceIds.auctionAlertButtonText))
    }

}
