package se.talrorio.app.android.item

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.gallery.MediaPagerScreen
import app.gallery.MediaRow
import app.itemdetails.ItemDetailsViewState
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.unit.dp
import app.nav.ui.AppIcons
import app.nav.ui.ResourceIds
import app.ui.components.clickableButton
import components.LoadingIndicator
import se.talrorio.app.android.R
import ui.theme.Dimens

/**
 * Item details: top bar with back, share and favourite, then the item's name, current price, time
 * left, bids, the bid button, the user's max bid, support links and the description.
 */
@Composable
fun ItemDetailsScreen(
    state: ItemDetailsViewState,
    onBack: () -> Unit = {},
    onFavoriteClick: () -> Unit = {},
    onShareClick: () -> Unit = {},
    onBidClick: () -> Unit = {},
    onBidHistoryClick: () -> Unit = {},
    onDeleteMaxBidClick: () -> Unit = {},
) {
    if (state.isLoading) {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { LoadingIndicator() }
        return
    }
    // The full-screen gallery opens on a tapped thumbnail and closes back to the details.
    var galleryPage by remember { mutableStateOf<Int?>(null) }
    galleryPage?.let { page ->
        MediaPagerScreen(media = state.data.media, initialPage = page, onPageSelected = { galleryPage = null })
        return
    }
    val uriHandler = LocalUriHandler.current
    val auction = state.auction
    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(Dimens.padding),
        verticalArrangement = Arrangement.spacedBy(Dimens.small),
    ) {
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onBack) {
                Icon(painterResource(R.drawable.ic_arrow_back), stringResource(R.string.back))
            }
            Box(modifier = Modifier.weight(1f))
            IconButton(onClick = onShareClick) {
                Icon(painterResource(R.drawable.linkicon), stringResource(R.string.item_details_share))
            }
            IconButton(onClick = onFavoriteClick, enabled = !state.isLoadingFavorite) {
                Icon(
                    painterResource(if (state.isFavorite) AppIcons.favoriteFilled else AppIcons.favoriteOutline),
                    stringResource(if (state.isFavorite) R.string.item_details_favorite_remove else R.string.item_details_favorite_add),
                )
            }
        }
        if (state.data.media.isNotEmpty()) {
            MediaRow(
                modifier = Modifier.fillMaxWidth().height(80.dp),
                media = state.data.media,
                selectedIndex = 0,
                initialIndex = 0,
                onPageClick = { galleryPage = it },
            )
        }
        if (state.translated) {
            Text(stringResource(R.string.google_translate_tooltip), style = MaterialTheme.typography.labelSmall)
        }
        Text(state.data.name, style = MaterialTheme.typography.headlineSmall)
        Text(stringResource(ResourceIds.current_bid_label), style = MaterialTheme.typography.labelSmall)
        Text(
            (auction.leadingBidAmount ?: auction.nextBidMinAmount).formatted,
            style = MaterialTheme.typography.titleLarge,
        )
        Text(auction.timeLeft.formatted, style = MaterialTheme.typography.titleMedium)
        Text(auction.endDate.formatted, style = MaterialTheme.typography.bodySmall)
        Text(
            stringResource(R.string.item_details_bid_history, state.bids.size),
            modifier = Modifier.clickable(onClick = onBidHistoryClick),
            color = MaterialTheme.colorScheme.primary,
        )
        if (!auction.closed) {
            clickableButton(onClick = onBidClick, modifier = Modifier.fillMaxWidth()) {
                Text(stringResource(ResourceIds.bid_button_text))
            }
        }
        auction.userMaxBidAmount?.let { maxBid ->
            Text(stringResource(R.string.item_details_max_bid, maxBid.formatted))
            Text(
                stringResource(R.string.max_bid_delete),
                modifier = Modifier.clickable(enabled = !auction.isLoadingDeleteMaxBid, onClick = onDeleteMaxBidClick),
                color = MaterialTheme.colorScheme.primary,
            )
        }
        Text(state.data.locationName, style = MaterialTheme.typography.bodyMedium)
        state.data.description?.let { Text(it, style = MaterialTheme.typography.bodyMedium) }
        Text(stringResource(ResourceIds.support_contact_title), style = MaterialTheme.typography.titleSmall)
        if (state.supportPhone.formatted.isNotEmpty()) {
            Text(
                state.supportPhone.formatted,
                modifier = Modifier.clickable { uriHandler.openUri("tel:" + state.supportPhone.international) },
                color = MaterialTheme.colorScheme.primary,
            )
        }
        if (state.supportMail.isNotEmpty()) {
            Text(
                state.supportMail,
                modifier = Modifier.clickable { uriHandler.openUri("mailto:" + state.supportMail) },
                color = MaterialTheme.colorScheme.primary,
            )
        }
    }
}
