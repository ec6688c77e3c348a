/*
 * Shows a bottom sheet for bidding on one auction item, built with Compose inside a fragment. The
 * item is looked up in the activity-scoped BidsViewModel's state by the item id from the
 * navigation arguments. The sheet dismisses itself when that item is gone, when the auction is
 * closed, or when the user is logged out. Text typed into the bid field goes to the view model as
 * a bid calculation update. The field is reset to the next minimum bid on start and on each bid
 * event, and also after an error if the user has not edited it.
 */
package se.talrorio.app.android.bids.sheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.material3.windowsizeclass.ExperimentalMaterial3WindowSizeClassApi
import androidx.compose.material3.windowsizeclass.calculateWindowSizeClass
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.fragment.navArgs
import androidx.compose.material3.windowsizeclass.WindowSizeClass
import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import app.auction.messages.AuctionCommand
import app.auction.messages.AuctionEvent
import app.auction.messages.BidsViewModel
import app.auction.messages.BidsViewState
import app.auction.messages.UserBidItem
import app.bids.args.BidsPlaceBidSheetArgs
import app.model2.UserType
import app.ui.formatNumberString
import app.ui.sheet.BaseSheetFragment
import app.ui.sheet.showSheet
import auction.bid.ui.PlaceBidScreen
import auction.ui.toAuctionState
import ui.theme.ThemeContent
import kotlinx.coroutines.flow.collectLatest
import org.koin.androidx.viewmodel.ext.android.activityViewModel

/**
 * Sheet used for placing bids and bidding.
 */
class BidsPlaceBidSheet : BaseSheetFragment() {

    /**
     * Navigation arguments for the sheet; only itemId is read, to pick the item out of the view
     * model's list.
     */
    private val bidsViewModel: BidsPlaceBidSheetArgs by navArgs()
    /**
     * Resolved from the host activity's scope, so state and events come from the instance that the
     * activity also resolves, not from one owned by this sheet.
     */
    private val placeBidViewModel: BidsViewModel by activityViewModel()

    @OptIn(ExperimentalMaterial3WindowSizeClassApi::class)
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = ComposeView(requireContext()).apply {
        // Disposes the composition when the fragment's view lifecycle is destroyed, not when the
        // fragment itself is.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        setContent {
            val activity = requireActivity()
            val windowSizeClass = calculateWindowSizeClass(activity)
            // Collected only while the lifecycle is at least STARTED; each new state recomposes
            // the block below.
            val uiState by placeBidViewModel.state.collectAsStateWithLifecycle()

            // If we don't find the current item in our ui state, we will close this.
            val items = uiState.items
            // return@setContent ends this composition pass, so no effect or UI below is composed
            // for it; dismiss() is called again on each recomposition while the item stays
            // missing.
            val currentItem = items.find { it.id == bidsViewModel.itemId } ?: return@setContent dismiss()

            // These flags use remember, not rememberSaveable, so they reset when the view is
            // recreated.
            var hasEditedTextField by remember { mutableStateOf(false) }
            var textFieldValue by remember { mutableStateOf(TextFieldValue()) }
            var isBidding by remember { mutableStateOf(false) }

            // react to changes of the text input
            LaunchedEffect(textFieldValue) {
                // TextFieldValue equality includes the selection, so moving the cursor also
                // relaunches this and resends the same text.
                textFieldEffect(this@BidsPlaceBidSheet, textFieldValue)
            }

            // init textInput state on first composition
            val onInit = {
                uiState.items.find { it.id == bidsViewModel.itemId }?.let {
                    val initialInputString = formatNumberString(it.auction.nextBidMinAmount.value.toString())
                    // The cursor is placed at the end; for a formatted string of length 5 the
                    // range is 5..5.
                    textFieldValue = TextFieldValue(initialInputString, TextRange(initialInputString.length))
                    // Cleared so that a later bid error may revert the field again.
                    hasEditedTextField = false
                }
            }
            // The constant key means this runs once each time the block enters composition.
            LaunchedEffect(true) { onInit() }

            // Display bid error
            val buildBidError = uiState.bidding.error

            // Runs on first composition and on every change of the error, including a change to
            // null, in which case bidErrorEffect does nothing.
            LaunchedEffect(buildBidError) {
                bidErrorEffect(uiState, onInit, hasEditedTextField)
            }

            // collect events
            LaunchedEffect(true) {
                // collectLatest cancels an unfinished handler when the next event arrives;
                // collection stops when this leaves composition.
                placeBidViewModel.events.collectLatest { event ->
                    handleBidEvent(event, this@BidsPlaceBidSheet, onInit, isBidding)
                }
            }

            // closing is only a key here: a change in it triggers a re-check, but placeBidEffect
            // tests closed and login alone.
            LaunchedEffect(currentItem.auction.closing, currentItem.auction.closed, uiState.userIsLoggedIn) {
                placeBidEffect(currentItem, this@BidsPlaceBidSheet, uiState)
            }

            // The remember key is the confirmation's loading flag, so isBlocked follows it: the
            // sheet is blocked while a bid is being sent.
            var isBlocked by remember(uiState.bidding.dialogState?.isLoading ?: false) { mutableStateOf(uiState.bidding.dialogState?.isLoading ?: false) }
            // Also runs on first composition, so the sheet starts cancelable unless a bid is
            // already loading.
            LaunchedEffect(isBlocked) {
                blockedEffect(this@BidsPlaceBidSheet, isBlocked)
            }

            /**
             * UI
             */
            ThemeContent {
                // View models requested inside the content resolve against this fragment's store.
                CompositionLocalProvider(LocalViewModelStoreOwner provides this@BidsPlaceBidSheet) {
                    sheetContent(this@BidsPlaceBidSheet, currentItem, uiState, textFieldValue, hasEditedTextField, isBlocked, windowSizeClass, isBidding) {
                        textFieldValue = it
                        // Marking the edit stops bidErrorEffect from overwriting what the user
                        // typed.
                        hasEditedTextField = true
                    }
                }
            }
        }
    }

    private fun textFieldEffect(sheet: BidsPlaceBidSheet, textFieldValue: TextFieldValue) {
        // The raw field text, with any formatting, is sent; the sheet parameter is not read.
        placeBidViewModel.handleIntent(AuctionCommand.UpdateBidCalculation(textFieldValue.text))
    }

    // After a bid error the field reverts to the next bid, unless the user has edited it.
    private fun bidErrorEffect(uiState: BidsViewState, onInit: () -> Unit?, hasEditedTextField: Boolean) {
        if (uiState.bidding.error != null && !hasEditedTextField) onInit()
    }

    // Any bid event resets the field to the next bid.
    private fun handleBidEvent(event: AuctionEvent, sheet: BidsPlaceBidSheet, onInit: () -> Unit?, isBidding: Boolean) {
        onInit()
    }

    // The sheet closes once the auction is closed or the user is logged out.
    private fun placeBidEffect(currentItem: UserBidItem, sheet: BidsPlaceBidSheet, uiState: BidsViewState) {
        // A closing auction that is not yet closed keeps the sheet open.
        if (currentItem.auction.closed || !uiState.userIsLoggedIn) sheet.dismiss()
    }

    // A blocked sheet cannot be dismissed.
    private fun blockedEffect(sheet: BidsPlaceBidSheet, isBlocked: Boolean) {
        // isCancelable false stops the back button and outside taps from dismissing the dialog
        // fragment; a dismiss() call in code still closes it.
        sheet.isCancelable = !isBlocked
    }

    /** The sheet's content: the place-bid screen for the item; bids go to the view model. */
    @Composable
    private fun sheetContent(
        sheet: BidsPlaceBidSheet,
        currentItem: UserBidItem,
        uiState: BidsViewState,
        textFieldValue: TextFieldValue,
        hasEditedTextField: Boolean,
        isBlocked: Boolean,
        windowSizeClass: WindowSizeClass,
        isBidding: Boolean,
        onTextFieldValueChange: (TextFieldValue) -> Unit,
    ) {
        // Closing the sheet from the UI dismisses the fragment itself.
        showSheet(onDismiss = { sheet.dismiss() }) {
            // Both bid buttons send ValidateBid and differ only by the maxBid flag. The
            // confirmation dialog sends ConfirmBid or CancelBid, and its loading flag drives
            // isBlocked.
            PlaceBidScreen(
                index = 0,
                userType = uiState.userType ?: UserType.NATIVE_PERSON,
                highlight = null,
                currency = uiState.currency,
                itemName = currentItem.summary.name,
                placeBidState = uiState.bidding,
                auctionState = currentItem.auction.toAuctionState(currentItem.summary.name, currentItem.id.toString()),
                termsUrl = uiState.termsUrl,
                textFieldValue = textFieldValue,
                onTextFieldValueChange = onTextFieldValueChange,
                onPlaceBid = { placeBidViewModel.handleIntent(AuctionCommand.ValidateBid(it, maxBid = false)) },
                onSecondaryBid = { placeBidViewModel.handleIntent(AuctionCommand.ValidateBid(it, maxBid = true)) },
                onDismissDialog = { placeBidViewModel.handleIntent(AuctionCommand.CancelBid) },
                onDialogAction = { placeBidViewModel.handleIntent(AuctionCommand.ConfirmBid(it)) },
                onCancel = { sheet.dismiss() },
                isErrorShown = false,
            )
        }
    }
}
