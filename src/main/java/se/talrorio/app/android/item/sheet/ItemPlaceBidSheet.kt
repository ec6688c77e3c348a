/*
 * Shows the place-bid screen in a bottom sheet and connects it to the item details view model. The
 * bid text field lives in local Compose state, and every change is sent to the view model as a bid
 * calculation update. The screen's bid actions are sent as validate, confirm or cancel commands.
 * The field is refilled with the next minimum bid on first composition, on every view model event,
 * and on a bid error the user has not typed over. The sheet closes itself when the auction closes
 * or the user logs out.
 */
package se.talrorio.app.android.item.sheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.material3.windowsizeclass.ExperimentalMaterial3WindowSizeClassApi
import androidx.compose.material3.windowsizeclass.calculateWindowSizeClass
import androidx.compose.material3.windowsizeclass.WindowSizeClass
import androidx.compose.runtime.Composable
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
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import app.ui.sheet.BaseSheetFragment
import app.itemdetails.BidCommand
import app.itemdetails.ItemDetailsViewModel
import app.itemdetails.ItemDetailsViewState
import app.model2.UserType
import app.ui.sheet.showSheet
import auction.bid.ui.PlaceBidScreen
import auction.ui.toAuctionState
import app.ui.formatNumberString
import se.talrorio.app.android.R
import kotlinx.coroutines.flow.collectLatest
import ui.theme.ThemeContent
import kotlin.LazyThreadSafetyMode
import kotlin.lazy

/**
 * Bottom sheet for placing a bid; its view model is scoped to the item details back stack entry,
 * so the sheet shares the item's state and survives recreation of the sheet.
 */
internal class ItemPlaceBidSheet : BaseSheetFragment() {

    // Shared with the navigation destination's back stack entry.
    private val viewModel: ItemDetailsViewModel
            by lazy(
                LazyThreadSafetyMode.NONE,
                ViewModelCreator(
                    fragment = this,
                    qualifier = null,
                    owner = NavControllerGetter(fragment = this, destinationId = R.id.itemDetailsFragment),
                    extras = null,
                    parameters = null,
                ),
            )

    @OptIn(ExperimentalMaterial3WindowSizeClassApi::class)
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): ComposeView = ComposeView(requireContext()).apply {
        // Ties the composition to the view tree's lifecycle, so the collectors and effects below
        // stop when the fragment's view is destroyed.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        setContent {
            val windowSizeClass = calculateWindowSizeClass(requireActivity())
            val state by viewModel.state.collectAsStateWithLifecycle()
            var isSheetExpanded by remember { mutableStateOf(false) }
            var hasEditedTextField by remember { mutableStateOf(false) }
            // Starts empty with the cursor at 0; the first reset effect below replaces this with
            // the formatted next minimum bid.
            var textFieldValue by remember { mutableStateOf(TextFieldValue(text = "", TextRange(0))) }

            // Keyed on the whole TextFieldValue, so a cursor or selection change also resends the
            // same text.
            LaunchedEffect(textFieldValue) {
                viewModel.handleIntent(BidCommand.UpdateBidCalculation(textFieldValue.text))
            }

            // Prefills the field with the next bid amount and clears the edited flag.
            val resetTextField = {
                val formatted = formatNumberString(state.auction.nextBidMinAmount.value.toString())
                textFieldValue = TextFieldValue(formatted, TextRange(formatted.length))
                hasEditedTextField = false
            }

            // Runs once each time this content enters composition, for example again after the
            // view is recreated.
            LaunchedEffect(Unit) {
                resetTextField()
            }

            val bidError = state.bidding.error
            // Restarts only when the error value itself changes, not on other state updates.
            LaunchedEffect(bidError) {
                // Once the user has typed, an error leaves their text in place; otherwise a new
                // error restores the next minimum bid.
                if (state.bidding.error != null && !hasEditedTextField) {
                    resetTextField()
                }
            }

            LaunchedEffect(Unit) {
                // Every event resets the field and collapses the sheet, whatever the event
                // carries.
                viewModel.events.collectLatest {
                    resetTextField()
                    isSheetExpanded = false
                }
            }

            // The sheet closes once the auction is closed or the user is logged out; checked again
            // only when end time, status or login changes, not on every state update.
            LaunchedEffect(state.auction.endDate, state.auction.closed, state.userIsLoggedIn) {
                if (state.auction.closed || !state.userIsLoggedIn) dismiss()
            }

            // True only while the bid dialog state reports loading; a null dialog state counts as
            // not loading.
            val isBidAvailable = state.bidding.dialogState?.isLoading ?: false
            // Remembered per loading flag, so the button becomes enabled again as soon as loading
            // ends.
            var isBidButtonEnabled by remember(isBidAvailable) { mutableStateOf(!isBidAvailable) }

            LaunchedEffect(isBidButtonEnabled) {
                // Mirrors the button state into isCancelable, so the sheet cannot be cancelled
                // while a bid is loading.
                isCancelable = isBidButtonEnabled
            }

            ThemeContent {
                // View models resolved inside the screen are scoped to this sheet rather than to
                // the hosting activity.
                CompositionLocalProvider(LocalViewModelStoreOwner provides this@ItemPlaceBidSheet) {
                    // The edit callback sets hasEditedTextField, which stops later bid errors from
                    // overwriting the user's input.
                    sheetContent(
                        isBidButtonEnabled, windowSizeClass, state, textFieldValue, isSheetExpanded, hasEditedTextField,
                        { textFieldValue = it; hasEditedTextField = true },
                    )
                }
            }
        }
    }

    /**
     * The sheet's content: the place-bid screen for the item's state; bids go to the view model.
     */
    @Composable
    private fun sheetContent(
        isBidButtonEnabled: Boolean,
        windowSizeClass: WindowSizeClass,
        state: ItemDetailsViewState,
        textFieldValue: TextFieldValue,
        isSheetExpanded: Boolean,
        hasEditedTextField: Boolean,
        onTextFieldValueChange: (TextFieldValue) -> Unit,
    ) {
        showSheet(onDismiss = { dismiss() }) {
            // A missing user type falls back to NATIVE_PERSON, and the auction state is built from
            // the item name and the id as a string.
            PlaceBidScreen(
                index = 0,
                userType = state.userType ?: UserType.NATIVE_PERSON,
                highlight = null,
                currency = state.currency,
                itemName = state.data.name,
                placeBidState = state.bidding,
                auctionState = state.auction.toAuctionState(state.data.name, state.id.toString()),
                termsUrl = state.termsUrl,
                textFieldValue = textFieldValue,
                onTextFieldValueChange = onTextFieldValueChange,
                onPlaceBid = { viewModel.handleIntent(BidCommand.ValidateBid(it, maxBid = false)) },
                onSecondaryBid = { viewModel.handleIntent(BidCommand.ValidateBid(it, maxBid = true)) },
                onDismissDialog = { viewModel.handleIntent(BidCommand.CancelBid) },
                onDialogAction = { viewModel.handleIntent(BidCommand.ConfirmBid(it)) },
                onCancel = { dismiss() },
                isErrorShown = false,
            )
        }
    }
}
