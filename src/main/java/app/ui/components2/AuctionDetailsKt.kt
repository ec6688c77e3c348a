/*
 * Renders an auction's detail panel with two composables: AuctionDetailsContent stacks a price and
 * status header, a row with the user's own bid and the bid count, an action area, fee details, the
 * bid list and, unless hidden, AuctionSupportSection. The state queries on AuctionState (isClosed,
 * isFinished, isLoading, isSold) and the company, VAT and bidStatus flags decide which labels and
 * sections are composed. The bid button's size and root position are kept in state, and a derived
 * flag for whether its bottom edge is still below the root's top is passed to onUserTypeClick each
 * time the flag changes. AuctionSupportSection is a spaced column of expandable icon rows for
 * contact, loading help, info and financing.
 */
package app.ui.components2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import app.attachment.BidCountLabel as BidCountIndicator
import app.attachment.BidFeeDetails
import app.attachment.BidSection
import app.attachment.ContactSection as ContactCard
import app.attachment.ContactInfo as ContactSection
import app.attachment.renderExpandableRow as ExpandableIconRow
import app.attachment.showFinancingAvailability as FinancingAvailabilitySection
import app.attachment.renderInfoBanner as InfoBanner
import app.itemdetails.BidUiState
import app.attachment.UserTypeSection
import app.auction.AuctionState
import app.model.auction.FinancingOption
import app.model.auction.LoadingHelp
import app.model2.PhoneNumber
import app.model2.UserType
import app.nav.ui.AppIcons
import app.nav.ui.ResourceIds
import app.ui.components.clickableButton as Button
import components.LoadingIndicator
import app.ui.components.OutlinedIconButton
import app.ui.components.Size
import app.extensions.clickableNoIndication as noRippleClickable
import app.extensions.openUriSafely
import app.extensions.openUrlWithAnalytics
import ui.theme.AccentColor
import ui.theme.Dimens
import ui.theme.HighlightColor
import ui.theme.NegativeColor
import ui.theme.PositiveColor
import ui.theme.WarningColor
import ui.theme.caption
import ui.theme.iconColor as iconTint

/**
 * Auction details composable: bid panel, seller info, fees, bids, and support block.
 */
@Composable
fun AuctionDetailsContent(
    modifier: Modifier = Modifier,
    priceType: Int,
    auctionState: AuctionState,
    isCompany: Boolean = false,
    isVatIncluded: Boolean = false,
    isExpanded: Boolean = true,
    bidStatus: UserType? = null,
    supportPhone: PhoneNumber,
    supportMail: String,
    sellUrl: String,
    termsUrl: String,
    isWatched: Boolean,
    isBidLoading: Boolean,
    feeText: String?,
    loadingHelpAvailability: LoadingHelp,
    loadingHelpText: String = "",
    financingAvailability: FinancingOption,
    isFinancingSelected: Boolean,
    bids: List<BidUiState>,
    onWatchClick: () -> Unit = {},
    onBidClick: () -> Unit = {},
    onShowAllBidsClick: () -> Unit = {},
    onFinancingClick: () -> Unit = {},
    onBidCountClick: () -> Unit = {},
    onUserTypeClick: ((Boolean) -> Unit)? = null,
    onFinancingOptionClick: () -> Unit = {},
) {
    // Both values start at zero and are written only by the onGloballyPositioned modifier on the
    // bid button, which is attached only when onUserTypeClick is non-null. Until the first layout
    // the derived flag is 0 + 0 > 0, which is false.
    var bidButtonSize by remember { mutableStateOf(IntSize.Zero) }
    var bidButtonPos by remember { mutableStateOf(Offset.Zero) }
    // True while the bottom edge of the bid button is still below the top of the root layout.
    val showFixedBidButton by remember {
        // derivedStateOf recomputes whenever either state changes but notifies readers only when
        // the boolean result flips. Example: a 46 px button at y = -40 gives 6 > 0, so the flag is
        // true. At y = -50 it gives -4, so the flag is false. If the button leaves composition,
        // the last measured values stay and the flag keeps its value.
        derivedStateOf { bidButtonPos.y + bidButtonSize.height > 0f }
    }

    // Keyed on the flag, so the effect runs once on first composition with the initial false and
    // again on every later transition. The listener is therefore told about flips, not about every
    // scroll pixel.
    LaunchedEffect(showFixedBidButton) {
        onUserTypeClick?.invoke(showFixedBidButton)
    }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column {
                // An auction counts as open only when it is neither closed nor finished. The same
                // test picks the title layout below, the action area and the company info banner.
                val priceLabel = if (!auctionState.isClosed() && !auctionState.isFinished()) {
                    stringResource(ResourceIds.current_bid_label)
                } else {
                    stringResource(ResourceIds.final_bid_label)
                }
                Text(
                    text = priceLabel,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.caption,
                )
                Spacer(modifier = Modifier.height(Dimens.tiny))
                // A closed or finished auction adds a 16dp status icon before the title. The icon
                // has a null contentDescription, so accessibility services read only the title
                // text.
                if (!auctionState.isClosed() && !auctionState.isFinished()) {
                    Text(
                        text = auctionState.title.value,
                        style = MaterialTheme.typography.titleSmall,
                    )
                } else {
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(Dimens.tiny),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Icon(
                            painter = painterResource(AppIcons.ic_status),
                            contentDescription = null,
                            modifier = Modifier.size(16.dp),
                        )
                        Text(
                            text = auctionState.title.value,
                            style = MaterialTheme.typography.titleSmall,
                        )
                    }
                }
            }
            Row {
                // While the state is loading, a spinner in a 30dp highlighted circle sits before
                // the status text, followed by a small gap.
                if (auctionState.isLoading()) {
                    Box(
                        modifier = Modifier
                            .size(30.dp)
                            .align(Alignment.CenterVertically)
                            .background(HighlightColor, CircleShape),
                    ) {
                        LoadingIndicator()
                    }
                    Spacer(modifier = Modifier.width(Dimens.small))
                }
                // Checks run in priority order: loading beats finished, and finished beats closed.
                // Only an auction that is open and not loading shows remainingTime. For example, a
                // finished auction that is reloading shows the loading string.
                val statusText = if (auctionState.isLoading()) {
                    stringResource(ResourceIds.auction_status_loading)
                } else if (auctionState.isFinished()) {
                    stringResource(ResourceIds.auction_status_finished)
                } else if (auctionState.isClosed()) {
                    stringResource(ResourceIds.auction_status_closed)
                } else {
                    auctionState.remainingTime.value
                }
                Text(
                    text = statusText,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.headlineMedium,
                )
            }
        }
        Spacer(modifier = Modifier.height(Dimens.small))
        HorizontalDivider(color = MaterialTheme.colorScheme.outlineVariant)
        Spacer(modifier = Modifier.height(Dimens.small))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column {
                // Finished is tested before closed, so an auction that reports both gets the
                // finished label.
                val bidLabel = if (auctionState.isFinished()) {
                    stringResource(ResourceIds.finished_bid_label)
                } else if (auctionState.isClosed()) {
                    stringResource(ResourceIds.closed_bid_label)
                } else {
                    stringResource(ResourceIds.open_bid_label)
                }
                Text(
                    text = bidLabel,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.caption,
                )
                Spacer(modifier = Modifier.height(3.dp))
                // Shows the formatted own bid when myBid is set, otherwise the placeholder string.
                val bidValue = if (auctionState.myBid != null) {
                    auctionState.myBid!!.formatted
                } else {
                    stringResource(ResourceIds.no_bid_placeholder)
                }
                Text(
                    text = bidValue,
                    style = MaterialTheme.typography.headlineSmall,
                )
            }
            // Tapping the bid count column triggers onBidCountClick, not a bid action.
            Column(
                modifier = Modifier.noRippleClickable { onBidCountClick() },
                verticalArrangement = Arrangement.spacedBy(Dimens.tiny),
                horizontalAlignment = Alignment.End,
            ) {
                Text(
                    text = stringResource(ResourceIds.bids_label),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.caption,
                )
                // The indicator is always drawn unselected here. Taps on it are handled by the
                // surrounding column.
                BidCountIndicator(count = auctionState.bidCount, selected = false)
            }
        }
        Spacer(modifier = Modifier.height(Dimens.small))
        HorizontalDivider(color = MaterialTheme.colorScheme.outlineVariant)
        Spacer(modifier = Modifier.height(Dimens.medium))

        // Read once here and captured by the contact, phone, mail and terms lambdas below.
        val uriHandler = LocalUriHandler.current
        // An open auction shows exactly one of three blocks. A company with isExpanded and a
        // non-null bidStatus gets UserTypeSection. Otherwise a company with VAT included gets the
        // contact block. Everyone else gets the watch and bid row. Only that third branch composes
        // the bid button, so only it feeds the position tracking. A closed or finished auction
        // gets the sell prompt instead.
        if (!auctionState.isClosed() && !auctionState.isFinished()) {
            if (isCompany && isExpanded && bidStatus != null) {
                UserTypeSection(Modifier.fillMaxWidth(), bidStatus)
            } else if (isCompany && isVatIncluded) {
                // The phone is displayed in its formatted form but dialled through a tel: URI
                // built from the international form. Mail opens a mailto: URI.
                ContactSection(
                    Modifier.fillMaxWidth(),
                    supportPhone.formatted,
                    supportMail,
                    { uriHandler.openUriSafely("tel:" + supportPhone.international) },
                    { uriHandler.openUriSafely("mailto:" + supportMail) },
                )
            } else {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                ) {
                    // This button calls onWatchClick while the wide button below calls onBidClick;
                    // both are disabled while the auction state is loading so no action starts on
                    // stale data.
                    OutlinedIconButton(
                        onClick = onWatchClick,
                        borderWidth = 2.dp,
                        enabled = !auctionState.isLoading(),
                        size = 46.dp,
                    ) {
                        // The icon and its accessibility description both switch on isWatched, so
                        // they always describe the same state.
                        val icon = if (isWatched) {
                            painterResource(AppIcons.ic_toggle_active)
                        } else {
                            painterResource(AppIcons.ic_toggle_inactive)
                        }
                        val description = if (isWatched) {
                            stringResource(ResourceIds.toggle_active_description)
                        } else {
                            stringResource(ResourceIds.toggle_inactive_description)
                        }
                        Icon(
                            painter = icon,
                            contentDescription = description,
                            modifier = Modifier.size(22.dp),
                            tint = MaterialTheme.colorScheme.iconTint,
                        )
                    }
                    Spacer(modifier = Modifier.width(Dimens.medium))
                    Column(
                        modifier = Modifier.weight(1f),
                        verticalArrangement = Arrangement.spacedBy(Dimens.tiny),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        // Position tracking is only needed when someone listens for the button's visibility.
                        val bidButtonModifier = if (onUserTypeClick != null) {
                            // positionInRoot gives the top-left corner in root pixels, which goes
                            // negative once the button is scrolled above the root's top. Size is
                            // in pixels too, so the sum in the derived flag compares like units.
                            Modifier.onGloballyPositioned { coordinates ->
                                bidButtonSize = coordinates.size
                                bidButtonPos = coordinates.positionInRoot()
                            }
                        } else {
                            Modifier
                        }
                        // Arguments are positional: the click handler, the modifier carrying the
                        // optional tracking, and isBidLoading. The button is also disabled while
                        // the auction state loads.
                        Button(
                            onBidClick,
                            bidButtonModifier.fillMaxWidth(),
                            isBidLoading,
                            size = Size.LARGE,
                            enabled = !auctionState.isLoading(),
                        ) {
                            Text(text = stringResource(ResourceIds.bid_button_text))
                        }
                        Text(
                            text = stringResource(ResourceIds.bid_button_caption),
                            style = MaterialTheme.typography.labelSmall,
                        )
                    }
                }
                // This divider belongs to the watch and bid branch, so the user type and contact
                // branches end without one.
                Spacer(modifier = Modifier.height(Dimens.medium))
                HorizontalDivider(color = MaterialTheme.colorScheme.outlineVariant)
            }
        } else {
            // A closed or finished auction replaces all bid controls with the sell prompt, which
            // is given sellUrl.
            showSellPrompt(Modifier.fillMaxWidth(), sellUrl)
        }
        Spacer(modifier = Modifier.height(Dimens.medium))

        // The financing banner appears only for a company viewing an open auction whose offerPrice
        // is non-null. Tapping it calls onFinancingClick, and a large gap follows it.
        if (isCompany && !auctionState.isClosed() && !auctionState.isFinished()) {
            auctionState.offerPrice?.let { price ->
                InfoBanner(Modifier.fillMaxWidth(), onFinancingClick)
                Spacer(modifier = Modifier.height(Dimens.large))
            }
        }

        // && binds tighter than ||, so this reads as (closed and not sold) or finished. Example:
        // closed and sold but not finished gives false, and support is shown. Finished gives true
        // whatever the sold state is.
        val hideSupport = auctionState.isClosed() && !auctionState.isSold() || auctionState.isFinished()
        // Only NATIVE_PERSON selects personFee. Every other bidStatus, including null, passes
        // companyFee.
        val isNativePerson = bidStatus == UserType.NATIVE_PERSON
        // The terms link goes through openUrlWithAnalytics with the "product" and "Terms" labels.
        // The flag after it marks a foreign company, and the last flag is true for non-companies
        // or when support is hidden.
        BidFeeDetails(
            Modifier.fillMaxWidth(),
            priceType,
            auctionState.startPrice.value,
            if (isNativePerson) auctionState.personFee.value else auctionState.companyFee.value,
            isNativePerson,
            auctionState.vatRate,
            { uriHandler.openUrlWithAnalytics("product", "Terms", termsUrl) },
            bidStatus == UserType.FOREIGN_COMPANY,
            !isCompany || hideSupport,
        )
        Spacer(modifier = Modifier.height(Dimens.medium))
        // Gets the company and native person flags, the VAT rate, the bid list, a 2dp value and
        // true by position. Its action opens all bids through onShowAllBidsClick.
        BidSection(
            Modifier.fillMaxWidth(),
            isCompany,
            bidStatus == UserType.NATIVE_PERSON,
            auctionState.vatRate,
            bids,
            2.dp,
            true,
            onActionClick = onShowAllBidsClick,
        )
        // The support block uses the same hideSupport rule as the fee details. feeText is passed
        // on as the section's contactText.
        if (!hideSupport) {
            Spacer(modifier = Modifier.height(Dimens.medium))
            AuctionSupportSection(
                Modifier.fillMaxWidth(),
                supportPhone,
                supportMail,
                feeText,
                loadingHelpAvailability,
                loadingHelpText,
                financingAvailability,
                isFinancingSelected,
                onFinancingOptionClick,
            )
        }
    }
}

/**
 * Support block: contact details, loading help availability, info row and financing options.
 */
@Composable
fun AuctionSupportSection(
    modifier: Modifier = Modifier,
    supportPhone: PhoneNumber,
    supportMail: String,
    contactText: String?,
    loadingHelpAvailability: LoadingHelp,
    loadingHelpText: String,
    financingAvailability: FinancingOption,
    isFinancingSelected: Boolean,
    onFinancingClick: () -> Unit = {},
) {
    // The small spacing applies between each composed row, so a row that renders nothing leaves no
    // extra gap.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(Dimens.small),
    ) {
        // Expanding the contact row shows ContactCard with the optional contact text. The phone
        // and mail actions open tel: and mailto: URIs just as in the details content.
        ExpandableIconRow(
            iconPainter = painterResource(AppIcons.ic_contact),
            iconTint = AccentColor,
            text = stringResource(ResourceIds.support_contact_title),
        ) {
            val uriHandler = LocalUriHandler.current
            ContactCard(
                Modifier.fillMaxWidth(),
                contactText,
                supportPhone.formatted,
                supportMail,
                { uriHandler.openUriSafely("tel:" + supportPhone.international) },
                { uriHandler.openUriSafely("mailto:" + supportMail) },
            )
        }
        // Exhaustive over LoadingHelp. YES and MAYBE share an icon and differ only in tint, while
        // NO uses the unavailable icon. UNKNOWN composes nothing, so the row disappears from the
        // column. These rows pass no expandable content, only loadingHelpText.
        when (loadingHelpAvailability) {
            LoadingHelp.YES -> ExpandableIconRow(
                iconPainter = painterResource(AppIcons.ic_loading_help),
                iconTint = PositiveColor,
                text = loadingHelpText,
            )
            LoadingHelp.NO -> ExpandableIconRow(
                iconPainter = painterResource(AppIcons.ic_loading_help_unavailable),
                iconTint = NegativeColor,
                text = loadingHelpText,
            )
            LoadingHelp.MAYBE -> ExpandableIconRow(
                iconPainter = painterResource(AppIcons.ic_loading_help),
                iconTint = WarningColor,
                text = loadingHelpText,
            )
            LoadingHelp.UNKNOWN -> {}
        }
        // A static info row whose expanded content is a fixed string resource.
        ExpandableIconRow(
            iconPainter = painterResource(AppIcons.ic_info),
            iconTint = PositiveColor,
            text = stringResource(ResourceIds.support_info_title),
        ) {
            Text(
                text = stringResource(ResourceIds.support_info_text),
                style = MaterialTheme.typography.bodyMedium,
            )
        }
        // The financing row uses the theme's primary colour and forwards availability, the
        // selection state and the click callback unchanged to the financing section.
        ExpandableIconRow(
            iconPainter = painterResource(AppIcons.ic_financing),
            iconTint = MaterialTheme.colorScheme.primary,
            text = stringResource(ResourceIds.financing_title),
        ) {
            FinancingAvailabilitySection(
                Modifier.fillMaxWidth(),
                financingAvailability,
                isFinancingSelected,
                onFinancingClick,
            )
        }
    }
}
