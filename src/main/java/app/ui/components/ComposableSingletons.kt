/*
 * Holds composable lambdas as vals of one object, so each is created once and shared by every
 * caller. Most render a MediaItemCard with preview data and no-op click handlers, and they differ
 * only in card mode or in whether an info handler is passed. One switches between a loading
 * indicator and the loaded image content.
 */
package app.ui.components

import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.bid.AuctionSummary
import app.ui.components.Density as CardType
import app.nav.ui.ResourceIds
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageContent
import coil.compose.SubcomposeAsyncImageScope

object ComposableSingletons {
    val filledButtonContent: @Composable RowScope.() -> Unit = {
        Text(stringResource(ResourceIds.check))
    }

    /**
     * IntrinsicSize.Min sizes the card to the smallest width its content needs.
     */
    val dialogButtonContent: @Composable () -> Unit = {
        MediaItemCard(modifier = Modifier.width(IntrinsicSize.Min), item = AuctionSummary.preview(), onClick = {})
    }

    val dialogButtonWithDismissContent: @Composable () -> Unit = {
        MediaItemCard(modifier = Modifier.width(IntrinsicSize.Min), item = AuctionSummary.preview(), onClick = {}, onInfoClick = {})
    }

    /**
     * CardType is the import alias for Density, so mode takes that enum's COMPACT value.
     */
    val compactButtonContent: @Composable () -> Unit = {
        MediaItemCard(modifier = Modifier.width(IntrinsicSize.Min), mode = CardType.COMPACT, item = AuctionSummary.preview(), onClick = {})
    }

    val staticButtonContent: @Composable () -> Unit = {
        MediaItemCard(modifier = Modifier.width(IntrinsicSize.Min), mode = CardType.STATIC, item = AuctionSummary.preview(), onClick = {})
    }

    /**
     * Only the Loading state shows CheckIndicator, filling the parent. Every other painter state
     * draws SubcomposeAsyncImageContent.
     */
    val subcomposeImageContent:@Composable SubcomposeAsyncImageScope.() -> Unit = {
        if (painter.state is AsyncImagePainter.State.Loading) CheckIndicator(Modifier.matchParentSize())
        else SubcomposeAsyncImageContent()
    }


}
