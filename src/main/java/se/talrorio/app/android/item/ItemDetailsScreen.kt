/*
 * Renders an item's detail page from one ItemDetailsViewState and reports every user action
 * through the callback parameters, so it holds no item data of its own. Composition has three
 * exclusive outcomes: a centred loading indicator, a full-screen media gallery, or the scrolling
 * details column with an optional fixed bottom bar laid over it. Two pieces of local state steer
 * these outcomes: galleryPage holds which media page the gallery opens on, and bidButtonVisible
 * records whether the bid panel's own button is on screen. Each section of the column is composed
 * only when its data is present.
 */
package se.talrorio.app.android.item

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.attachment.ChatCard
import app.attachment.ItemRow
import app.attachment.PagerContent
import app.attachment.showCountdown
import androidx.compose.foundation.pager.rememberPagerState
import app.attachment.showChanges
import app.auction.toAuctionState
import app.gallery.MediaPagerScreen
import app.gallery.MediaRow
import app.itemdetails.ItemDetailsViewState
import app.model.auction.Attachment
import app.model.auction.Media
import app.model2.UserType
import app.ui.components2.AuctionDetailsContent
import app.ui.components2.ConditionSection
import app.ui.components2.Content
import app.ui.components2.ProductItem
import app.ui.components2.featuresAndEquipment
import app.ui.components2.showProductDetails
import components.LoadingIndicator
import se.talrorio.app.android.R
import ui.theme.Dimens

/**
 * Item details, arranged from the item parts: top bar (back, share), media pager and row, the item's header
 * (ProductItem), the bid panel with fees, bids and support (AuctionDetailsContent), the max bid's
 * delete link, the description, product data, features and equipment, condition, attachments,
 * video, the support chat and more from the same seller; a fixed bar (timer, watch, bid) while the
 * bid panel's button is scrolled away.
 */
@Composable
fun ItemDetailsScreen(
    state: ItemDetailsViewState,
    widthClass: WindowWidthSizeClass = WindowWidthSizeClass.Compact,
    onBack: () -> Unit = {},
    onFavoriteClick: () -> Unit = {},
    onShareClick: () -> Unit = {},
    onBidClick: () -> Unit = {},
    onBidHistoryClick: () -> Unit = {},
    onDeleteMaxBidClick: () -> Unit = {},
    onFinancingClick: () -> Unit = {},
    onAttachmentClick: (Attachment.File) -> Unit = {},
    onVideoClick: (Media.Video) -> Unit = {},
    onItemClick: (Int) -> Unit = {},
) {
    // While loading, the function returns before any remembered state below is created, so the
    // gallery page and bar visibility start from their initial values once data arrives.
    if (state.isLoading) {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { LoadingIndicator() }
        return
    }
    // The full-screen gallery opens on a tapped thumbnail and closes back to the details.
    var galleryPage by remember { mutableStateOf<Int?>(null) }
    // A non-null galleryPage replaces the whole screen, and the gallery's onPageSelected callback
    // resets it to null to return. Because this return comes before rememberPagerState, the inline
    // pager's state leaves composition while the gallery is open and starts again at its first
    // page afterwards.
    galleryPage?.let { page ->
        MediaPagerScreen(media = state.data.media, initialPage = page, onPageSelected = { galleryPage = null }, onItemClick = onVideoClick)
        return
    }
    val data = state.data
    // The page count comes from a lambda, so the pager follows the current media list size on each
    // read.
    val pagerState = rememberPagerState { data.media.size }
    // The fixed bottom bar shows while the bid panel's own bid button is scrolled out of view.
    var bidButtonVisible by remember { mutableStateOf(true) }
    // The Box lets the fixed bottom bar be aligned over the scrolling column rather than placed
    // inside it.
    Box(modifier = Modifier.fillMaxSize()) {
        Column(
            modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(Dimens.padding),
            verticalArrangement = Arrangement.spacedBy(Dimens.medium),
        ) {
            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                IconButton(onClick = onBack) {
                    Icon(painterResource(R.drawable.ic_arrow_back), stringResource(R.string.back))
                }
                Box(modifier = Modifier.weight(1f))
                IconButton(onClick = onShareClick) {
                    Icon(painterResource(R.drawable.linkicon), stringResource(R.string.item_details_share))
                }
            }
            // The pager and the thumbnail row are both skipped when there is no media. Any index
            // either one reports opens the full-screen gallery at that page.
            if (data.media.isNotEmpty()) {
                PagerContent(
                    modifier = Modifier.fillMaxWidth(),
                    pagerState = pagerState,
                    media = data.media,
                    onPageChange = { galleryPage = it },
                    onMediaClick = onVideoClick,
                )
                // selectedIndex follows pagerState.currentPage, so the highlighted thumbnail
                // tracks swipes in the pager above it.
                MediaRow(
                    modifier = Modifier.fillMaxWidth().height(80.dp),
                    media = data.media,
                    selectedIndex = pagerState.currentPage,
                    initialIndex = 0,
                    onPageClick = { galleryPage = it },
                )
            }
            // The note is shown only when the state marks the content as translated.
            if (state.translated) {
                Text(stringResource(R.string.google_translate_tooltip), style = MaterialTheme.typography.labelSmall)
            }
            // The numeric item id is passed on as text.
            ProductItem(
                itemId = state.id.toString(),
                header = data.name,
                location = data.locationName,
                mapUrl = data.mapUrl,
                seller = data.vendorType,
            )
            // The change list is composed only when changeLog is non-null.
            data.changeLog?.let { showChanges(changes = it) }
            // Only the two company user types count as a company; any other UserType value gives
            // false.
            val isCompany = state.userType == UserType.NATIVE_COMPANY || state.userType == UserType.FOREIGN_COMPANY
            // Both the show-all link and the bid count open the bid history. The panel reports
            // through onUserTypeClick whether its bid button is visible, and that value drives the
            // fixed bar below.
            AuctionDetailsContent(
                modifier = Modifier.fillMaxWidth(),
                priceType = 0,
                auctionState = state.toAuctionState(),
                isCompany = isCompany,
                isExpanded = state.userTypeBlocked,
                bidStatus = state.userType,
                supportPhone = state.supportPhone,
                supportMail = state.supportMail,
                sellUrl = state.sellUrl,
                termsUrl = state.termsUrl,
                isWatched = state.isFavorite,
                isBidLoading = state.bidding.isLoading,
                feeText = null,
                loadingHelpAvailability = state.loadingHelpAvailability,
                loadingHelpText = state.loadingHelpText,
                financingAvailability = state.financingAvailability,
                isFinancingSelected = !state.isLoadingNordeaUrl,
                bids = state.bids,
                onWatchClick = onFavoriteClick,
                onBidClick = onBidClick,
                onShowAllBidsClick = onBidHistoryClick,
                onBidCountClick = onBidHistoryClick,
                onUserTypeClick = { bidButtonVisible = it },
                onFinancingOptionClick = onFinancingClick,
            )
            // The delete link appears only while the user has a max bid. It is disabled while a
            // delete is already in progress, so repeated taps cannot send a second delete.
            if (state.auction.userMaxBidAmount != null) {
                Text(
                    stringResource(R.string.max_bid_delete),
                    modifier = Modifier.clickable(enabled = !state.auction.isLoadingDeleteMaxBid, onClick = onDeleteMaxBidClick),
                    color = MaterialTheme.colorScheme.primary,
                )
            }
            // A null description leaves out the text entirely.
            data.description?.let { Text(it, style = MaterialTheme.typography.bodyMedium) }
            showProductDetails(
                modifier = Modifier.fillMaxWidth(),
                maxWidth = widthClass,
                title = data.preamble,
                brand = data.make,
                model = data.model,
                footnote = null,
                highlightedProductFields = data.highlightedProductFields,
                productFieldGroups = data.productFieldGroups,
                trailer = data.trailer,
            )
            // The section is shown when at least one of the two lists has entries.
            if (data.featureFields.isNotEmpty() || data.equipmentFieldGroups.isNotEmpty()) {
                featuresAndEquipment(features = data.featureFields, equipment = data.equipmentFieldGroups)
            }
            // Plain and basic condition fields are handled together, and the section is skipped
            // only when both lists are empty.
            if (data.conditionFields.isNotEmpty() || data.basicConditionFields.isNotEmpty()) {
                ConditionSection(width = widthClass, condition = data.conditionFields, basicCondition = data.basicConditionFields)
            }
            // Only file attachments are kept; other Attachment kinds are never shown in this list.
            val files = data.attachments.filterIsInstance<Attachment.File>()
            if (files.isNotEmpty()) {
                Content(attachments = files, onItemClick = onAttachmentClick)
            }
            // The tapped video is passed back through the same onVideoClick used by the pager.
            data.video?.let { video -> Content(video = video, onClick = { onVideoClick(video) }, widthClass = widthClass) }
            // An empty chat URL hides the support chat card.
            if (state.chatUrl.isNotEmpty()) {
                ChatCard(modifier = Modifier.fillMaxWidth(), url = state.chatUrl)
            }
            // The seller's other items appear only when there is at least one; a tap reports that
            // item's id.
            if (state.moreFromVendor.isNotEmpty()) {
                ItemRow(items = state.moreFromVendor, onItemClick = onItemClick)
            }
            // Room for the fixed bar, so the end of the page can be scrolled above it.
            if (!bidButtonVisible) Spacer(modifier = Modifier.height(140.dp))
        }
        // The bar is hidden once the auction is closed, even while the panel's button is off
        // screen.
        if (!bidButtonVisible && !state.auction.closed) {
            // The three actions map in order to watch, bid and bid history. The label carries the
            // number of bids. isSelected marks an existing max bid, and the timer shows only while
            // the user leads.
            showCountdown(
                modifier = Modifier.align(Alignment.BottomCenter).fillMaxWidth(),
                timeLeft = state.auction.timeLeft.formatted,
                loading = state.bidding.isLoading,
                label = stringResource(R.string.item_details_bid_history, state.bids.size),
                showTimer = state.auction.userLeads,
                disabled = state.bidding.isLoading,
                isDark = state.auction.closed,
                isSelected = state.auction.userMaxBidAmount != null,
                isActive = state.isFavorite,
                onFirstClick = onFavoriteClick,
                onSecondClick = onBidClick,
                onThirdClick = onBidHistoryClick,
            )
        }
    }
}
