/*
 * Shows the user's auctions on two tabs, ongoing and ended, drawn in Compose inside a fragment and
 * driven by a view model scoped to the activity. The fragment sends Start to the view model in
 * onResume and Stop in onPause. It collects the view model's state to draw the pager and collects
 * its one-off events for side effects. Each event first goes through navigation handling
 * (verify-account sheet, bid sheet, terms activity, external URL) and then through showEvent,
 * which turns it into at most one snackbar on the app-wide store. Callbacks inside the pager pages
 * send commands back to the view model.
 */
package se.talrorio.app.android.bids

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.windowsizeclass.ExperimentalMaterial3WindowSizeClassApi
import androidx.compose.material3.windowsizeclass.calculateWindowSizeClass
import androidx.compose.material3.windowsizeclass.WindowSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.Fragment
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.findNavController
import androidx.navigation.fragment.navArgs
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import app.analytics.Analytics
import app.auction.messages.AuctionCommand
import app.auction.messages.AuctionEvent
import app.auction.messages.BidsViewModel
import app.auction.messages.BidsViewState
import app.ui.components.ActionButton
import ui.theme.Dimens
import app.bid.ui.NegotiationsScreen
import app.nav.args.SearchTabArgs
import app.extensions.highlightParts
import app.extensions.navigateSafe
import app.extensions.openUrlWithAnalytics
import app.extensions.setStatusBarColor
import app.model2.BidBlockReason
import app.nav.ui.DestinationTracker
import se.talrorio.app.android.R
import app.ui.createErrorBanner
import app.ui.components.Severity
import app.ui.components.SnackbarMessage
import app.ui.components.TabPage
import app.ui.components.TabbedPager
import se.talrorio.app.android.NavigationDirections
import se.talrorio.app.android.TalrorioApp
import se.talrorio.app.android.terms.TermsActivity
import ui.theme.ThemeContent

class BidsFragment : Fragment() {

    /**
     * Navigation arguments for this destination. tab chooses the page the pager opens on, and
     * subtab is passed unchanged to the list on each page.
     */
    private val argsViewModel: SearchTabArgs by navArgs()

    private val sessionRepository: Analytics by inject()
    /**
     * Receives the pager's page index each time the user changes tab. In this class nothing reads
     * it back.
     */
    private val paymentGateway: DestinationTracker by inject()

    /**
     * Scoped to the activity, so the same instance and its state outlive this fragment's view and
     * are shared with any other part of the activity that asks for it.
     */
    private val bidsViewModel: BidsViewModel by activityViewModel()

    override fun onResume() {
        super.onResume()
        setStatusBarColor(R.color.status_bar_background, true)
        // Start here and Stop in onPause form a pair, so the view model is only started while the
        // screen is resumed. Start is sent again on every resume, including a return from the
        // terms activity.
        bidsViewModel.handleIntent(AuctionCommand.Start)
    }

    override fun onPause() {
        super.onPause()
        bidsViewModel.handleIntent(AuctionCommand.Stop)
        // Dismisses whatever snackbar the shared store is showing, including the indefinite
        // disconnect warning, so it does not stay over the next screen.
        TalrorioApp.sharedStore.currentSnackbarData?.dismiss()
    }

    @OptIn(ExperimentalMaterial3WindowSizeClassApi::class)
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // "ended" opens page 1. Any other value, "ongoing" included, opens page 0.
        val startIndex = when (argsViewModel.tab) {
            "ended" -> 1
            "ongoing" -> 0
            else -> 0
        }

        val contentView = ComposeView(requireContext())

        // Disposal follows the view tree's lifecycle owner, which for a fragment is its view
        // lifecycle. The composition and the event collector below therefore end when the view is
        // destroyed, not when it is merely detached.
        contentView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        contentView.setContent {
            val uriHandler = LocalUriHandler.current
            val windowSizeClass = calculateWindowSizeClass(requireActivity())
            // Collected with lifecycle awareness, so state stops arriving while the view lifecycle
            // is below STARTED and the pager recomposes when collection resumes.
            val state by bidsViewModel.state.collectAsStateWithLifecycle()

            // Because the key is a constant, the collector starts once when the content is first
            // composed and stays alive across recompositions until the composition is disposed.
            LaunchedEffect(true) {
                bidsViewModel.events.collectLatest { event ->

                    when (event) {
                        is AuctionEvent.GetPurchaseHistoryUrlSuccess -> {
                            // The view model sends this URL in reply to the purchase history
                            // button shown on page 1.
                            uriHandler.openUrlWithAnalytics(
                                "buyer_bids",
                                "PurchaseHistory",
                                event.url
                            )
                        }

                        is AuctionEvent.GetPurchaseHistoryMustVerify -> {
                            contentView.findNavController().navigateSafe(
                                NavigationDirections.verifyAccountSheetAction()
                            )
                        }

                        is AuctionEvent.BidStartSuccess -> {
                            // The event's id is passed to the bid sheet, which is opened only
                            // after the view model accepts the StartBid command sent from a list
                            // item.
                            contentView.findNavController().navigateSafe(
                                BidsFragmentDirections.actionToPlaceBidSheet(event.id)
                            )
                        }

                        is AuctionEvent.BidStartRejected -> {
                            // Only the verify and terms reasons lead to navigation. Any other
                            // reason, such as BANNED, does nothing here and is handled by
                            // showEvent instead.
                            when (event.reason) {
                                BidBlockReason.MUST_VERIFY -> {
                                    // Unlike the matching branch for BidRejected below, this
                                    // verify sheet receives the to_bid string as its argument.
                                    contentView.findNavController().navigateSafe(
                                        NavigationDirections.verifyAccountSheetAction(getString(R.string.to_bid))
                                    )
                                }

                                BidBlockReason.TERMS -> {
                                    startActivity(
                                        Intent(requireContext(), TermsActivity::class.java)
                                    )
                                }

                                else -> {}
                            }
                        }

                        is AuctionEvent.BidRejected -> {
                            when (event.reason) {
                                BidBlockReason.MUST_VERIFY -> {
                                    contentView.findNavController().navigateSafe(
                                        NavigationDirections.verifyAccountSheetAction()
                                    )
                                }

                                BidBlockReason.TERMS -> {
                                    startActivity(
                                        Intent(requireContext(), TermsActivity::class.java)
                                    )
                                }
                                else -> {}
                            }
                        }

                        else -> {}
                    }

                    // Called for every event after the navigation step. For each event the
                    // navigation step acts on, showEvent reaches a null branch, so no event both
                    // navigates and shows a snackbar.
                    showEvent(event)

                }
            }

            ThemeContent {
                // startIndex is passed as the initial page, and the callback forwards every later
                // page change to paymentGateway. pageContent is rebuilt on each recomposition, so
                // the pages always see the latest collected state.
                TabbedPager(
                    Modifier.fillMaxSize(),
                    startIndex,
                    { index ->
                        paymentGateway.index = index
                    }, listOf(
                        TabPage(
                            stringResource(R.string.ongoing_auctions),
                            painterResource(R.drawable.ic_ongoing_auctions)
                        ),
                        TabPage(
                            stringResource(R.string.ended_auctions),
                            painterResource(R.drawable.ic_ended_auctions)
                        )
                    ), pageContent = tabbedPagerContent(windowSizeClass, state, contentView)
                )
            }
        }

        return contentView
    }

    /**
     * The pager's pages: 0 lists the user's ongoing auctions, 1 the ended ones with the purchase
     * history link. The subtab argument picks the first list shown inside a page.
     */
    @Suppress("UNUSED_PARAMETER")
    private fun tabbedPagerContent(
        windowSizeClass: WindowSizeClass,
        state: BidsViewState,
        contentView: View,
    ): @Composable PagerScope.(Int) -> Unit = { page ->
        Column {
            // The purchase history button appears only on page 1 and only for a logged-in user.
            // Its result comes back as one of the purchase-history events handled in the collector
            // above: success opens a URL, must-verify opens a sheet, and failure shows a banner
            // through showEvent.
            if (page == 1 && state.userIsLoggedIn) {
                ActionButton(
                    modifier = Modifier.padding(Dimens.screenPadding),
                    text = stringResource(R.string.purchase_history),
                    onClick = { bidsViewModel.handleIntent(AuctionCommand.GetPurchaseHistoryUrl) }
                )
            }
            // Each page gets a copy of the state whose items are filtered by end status. Page 0
            // keeps items whose summary is not ended and page 1 keeps the ended ones, so three
            // items with one ended show two on page 0 and one on page 1. Retry and refresh both
            // resend Start, the same command onResume sends. The empty-state action opens the
            // login sheet.
            NegotiationsScreen(
                initialTab = argsViewModel.subtab,
                gridWidth = LocalConfiguration.current.screenWidthDp,
                onRetry = { bidsViewModel.handleIntent(AuctionCommand.Start) },
                onEmptyStateAction = {
                    contentView.findNavController().navigateSafe(NavigationDirections.loginSheetAction())
                },
                onItemAction = { bidsViewModel.handleIntent(AuctionCommand.StartBid(it)) },
                onItemClick = {
                    contentView.findNavController().navigateSafe(NavigationDirections.itemDetailsAction(it))
                },
                onRefresh = { bidsViewModel.handleIntent(AuctionCommand.Start) },
                state = state.copy(items = state.items.filter { it.summary.isEnded == (page == 1) }),
            )
        }
    }

    /**
     * Maps an event to at most one snackbar. Known outcomes get a SnackbarMessage, failures that
     * carry an error get a banner from createErrorBanner, and every other event yields null and
     * shows nothing.
     */
    private fun showEvent(event: AuctionEvent) {
        val snackbar = when (event) {

            is AuctionEvent.BidSuccess -> {
                SnackbarMessage(
                    type = Severity.SUCCESS,
                    title = getString(R.string.bid_started),
                    message = getString(R.string.bid_started_message),
                    icon = R.drawable.ic_success
                )
            }

            is AuctionEvent.BidStartRejected -> {
                // BANNED is the only reason that produces a message here. MUST_VERIFY and TERMS
                // were already handled by navigation, so they land in the null branch.
                when (event.reason) {
                    BidBlockReason.BANNED -> {
                        SnackbarMessage(
                            type = Severity.ERROR,
                            title = getString(R.string.banned_user),
                            message = getString(R.string.banned_user_message),
                        )
                    }

                    else -> {

                        null
                    }
                }
            }

            is AuctionEvent.BidStartFailed -> {
                createErrorBanner(
                    requireContext(),
                    getString(R.string.bid_start_failed),
                    event.error
                )
            }

            is AuctionEvent.BidRejected -> {
                // BANNED, VAT_VALIDATION and USER_IS_SELLER each produce an error snackbar. Every
                // other reason yields null, including the verify and terms reasons handled by
                // navigation.
                when (event.reason) {

                    BidBlockReason.BANNED -> {
                        SnackbarMessage(
                            type = Severity.ERROR,
                            title = getString(R.string.banned_user),
                            message = getString(R.string.banned_user_message),
                        )
                    }

                    BidBlockReason.VAT_VALIDATION -> {
                        SnackbarMessage(
                            type = Severity.ERROR,
                            title = getString(R.string.vat_on_invoice_failed),
                            message = getString(R.string.vat_on_invoice_failed_message),
                        )
                    }

                    BidBlockReason.USER_IS_SELLER -> {
                        SnackbarMessage(
                            type = Severity.ERROR,
                            title = getString(R.string.user_is_seller),
                            message = getString(R.string.user_is_seller_message),
                        )
                    }

                    else -> {
                        null
                    }
                }
            }

            is AuctionEvent.BidFailed -> {
                createErrorBanner(
                    requireContext(),
                    getString(R.string.bid_failed),
                    event.error
                )
            }

            is AuctionEvent.BidSuccessOverbid -> {
                // The bidder number is used twice: once as the format argument of the message and
                // once, as text, for highlightParts. A bidderNumber of 42 is formatted into the
                // message, and then the text "42" within it is marked.
                SnackbarMessage(
                    type = Severity.WARNING,
                    title = getString(R.string.you_are_suspended),
                    // The bidder number is emphasised inside the message
                    annotatedMessage = getString(
                        R.string.bid_success_overbid_message,
                        event.bidderNumber
                    ).highlightParts(event.bidderNumber.toString())
                )
            }

            is AuctionEvent.BidFailedOverbid -> {
                SnackbarMessage(
                    type = Severity.WARNING,
                    title = getString(R.string.bidding_on_your_own_auction),
                    message = getString(R.string.bidding_on_your_own_auction_message)
                )
            }

            // Favorite & Auction state changes

            is AuctionEvent.ToggleFavoriteFailed -> {
                createErrorBanner(
                    requireContext(),
                    getString(R.string.favorite_failed),
                    event.error
                )
            }

            is AuctionEvent.AuctionExtended -> {
                SnackbarMessage(
                    type = Severity.WARNING,
                    title = getString(R.string.auction_extended),
                    message = getString(R.string.auction_extended_message),
                    icon = R.drawable.ic_auction_extended
                )
            }

            is AuctionEvent.AuctionEndWon -> {
                // The auction name comes before the fixed text, joined by ". ". A name of "Oak
                // chair" gives "Oak chair. " followed by the won message. The lost and ended
                // branches below build their messages the same way.
                SnackbarMessage(
                    type = Severity.SUCCESS,
                    title = getString(R.string.auction_won),
                    message = "${event.name}. ${getString(R.string.auction_won_message)}",
                    icon = R.drawable.ic_success,
                    compact = false
                )
            }

            is AuctionEvent.AuctionEndLost -> {
                SnackbarMessage(
                    type = Severity.INFO,
                    title = getString(R.string.auction_lost),
                    message = "${event.name}. ${getString(R.string.auction_lost_message)}",
                    icon = R.drawable.ic_auction_lost
                )
            }

            is AuctionEvent.AuctionEndHighestBid -> {
                SnackbarMessage(
                    type = Severity.SUCCESS,
                    title = getString(R.string.auction_ended),
                    message = "${event.name}. ${getString(R.string.auction_ended_message)}",
                    icon = R.drawable.ic_auction_ended,
                    withDismissAction = false
                )
            }

            is AuctionEvent.GetPurchaseHistoryUrlFailed -> {
                createErrorBanner(
                    requireContext(),
                    getString(R.string.purchase_history_failed),
                    event.error
                )
            }

            // Realtime Events
            is AuctionEvent.NotifierDisconnected -> {
                // The indefinite duration keeps this warning up until something dismisses it: the
                // reconnect branch below or onPause.
                SnackbarMessage(
                    type = Severity.WARNING,
                    title = getString(R.string.realtime_disconnected),
                    message = getString(R.string.realtime_disconnected_message),
                    icon = R.drawable.ic_disconnected,
                    duration = SnackbarDuration.Indefinite,
                    persistent = false
                )
            }

            is AuctionEvent.NotifierReconnected -> {
                // Dismisses the current snackbar, usually the indefinite disconnect warning,
                // before the reconnect message is posted.
                TalrorioApp.sharedStore.currentSnackbarData?.dismiss()

                SnackbarMessage(
                    type = Severity.SUCCESS,
                    title = getString(R.string.realtime_reconnected),
                    message = getString(R.string.realtime_reconnected_message),
                    icon = R.drawable.ic_reconnected
                )
            }

            is AuctionEvent.RefreshAuctionDataFailed -> {
                createErrorBanner(
                    requireContext(),
                    getString(R.string.refresh_auction_data_failed),
                    event.error
                )
            }

            is AuctionEvent.MaxBidDeleteFailed -> {
                createErrorBanner(
                    requireContext(),
                    getString(R.string.max_bid_delete_failed),
                    event.error
                )
            }

            is AuctionEvent.MaxBidDeleteSuccess -> {
                SnackbarMessage(
                    type = Severity.SUCCESS,
                    title = getString(R.string.max_bid_delete),
                    message = getString(R.string.max_bid_delete_message)
                )
            }

            else -> null
        }

        // Nothing is posted when the event mapped to null.
        snackbar?.let {
            // Launched in the activity's lifecycle scope rather than the fragment's, so posting is
            // not cancelled when this fragment's view goes away. If the fragment is not attached
            // to an activity, activity is null and nothing is shown.
            activity?.lifecycleScope?.launch {
                TalrorioApp.sharedStore.showSnackbar(it)
            }
        }
    }
}
