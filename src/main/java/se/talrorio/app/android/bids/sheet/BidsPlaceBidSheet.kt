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
import app.auction.messages.BidsViewModel
import app.ui.formatNumberString
import app.ui.sheet.BaseSheetFragment
import se.talrorio.app.android.bids.BidsSheetViewModel
import app.ui.theme.ThemeContent
import c.c_2
import kotlinx.coroutines.flow.collectLatest
import org.koin.androidx.viewmodel.ext.android.activityViewModel

/**
 * Sheet used for placing bids and bidding.
 */
class BidsPlaceBidSheet : BaseSheetFragment() {

    private val bidsViewModel: BidsSheetViewModel by navArgs()
    private val placeBidViewModel: BidsViewModel by activityViewModel()

    @OptIn(ExperimentalMaterial3WindowSizeClassApi::class)
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = ComposeView(requireContext()).apply {
        // Disposing on view tree lifecycle destruction ties the composition to the fragment's
        // view, not the window, so it is released when the view is destroyed.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        setContent {
            val activity = requireActivity()
            val windowSizeClass = calculateWindowSizeClass(activity)
            val uiState by placeBidViewModel.uiState.collectAsStateWithLifecycle()

            // If we don't find the current item in our ui state, we will close this.
            val items = uiState.items
            // Returning from setContent after dismiss() skips every effect below, so none of them
            // runs against a missing item.
            val currentItem = items.find { it.id == bidsViewModel.currentItemId } ?: return@setContent dismiss()

            var hasEditedTextField by remember { mutableStateOf(false) }
            var textFieldValue by remember { mutableStateOf(TextFieldValue()) }
            var isBidding by remember { mutableStateOf(false) }

            // react to changes of the text input
            LaunchedEffect(textFieldValue) {
                textFieldEffect(this@BidsPlaceBidSheet, textFieldValue)
            }

            // init textInput state on first composition
            val onInit = {
                uiState.items.find { it.id == bidsViewModel.currentItemId }?.let {
                    val initialInputString = it.auction.nextBid().amount().toString().formatNumberString
                    // The cursor is placed at the end of the formatted amount, so typing appends
                    // to the suggested next bid.
                    textFieldValue = TextFieldValue(initialInputString, TextRange(initialInputString.length))
                    // Resetting this flag marks the field as holding the suggested value, not user
                    // input.
                    hasEditedTextField = false
                }
            }
            // Keyed on a constant, this runs once per composition lifetime, not on every uiState
            // change; later resets happen through onInit from the error and event handlers.
            LaunchedEffect(true) { onInit() }

            // Display bid error
            val buildBidError = uiState.bidding.error

            // Keyed on the error value, so the same error twice in a row does not trigger the
            // effect again.
            LaunchedEffect(buildBidError) {
                bidErrorEffect(uiState, onInit, hasEditedTextField)
            }

            // collect events
            LaunchedEffect(true) {
                placeBidViewModel.eventFlow.collectLatest { event ->
                    handleBidEvent(event, this@BidsPlaceBidSheet, onInit, isBidding)
                }
            }

            // Re-runs whenever bidding starts or stops, the auction ends, or the login state
            // changes.
            LaunchedEffect(currentItem.auction.isBidding, currentItem.auction.isEnded, uiState.userIsLoggedIn) {
                placeBidEffect(currentItem, this@BidsPlaceBidSheet, uiState)
            }

            // The remember key is the enabled flag, so isBlocked resets to its negation whenever
            // the server status changes; a null status counts as not enabled, so the sheet starts
            // blocked until a status arrives.
            var isBlocked by remember(uiState.bidding.status?.isEnabled ?: false) { mutableStateOf(!(uiState.bidding.status?.isEnabled ?: false)) }
            LaunchedEffect(isBlocked) {
                blockedEffect(this@BidsPlaceBidSheet, isBlocked)
            }

            /**
             * UI
             */
            ThemeContent {
                CompositionLocalProvider(c_2.b(this@BidsPlaceBidSheet)) {
                    sheetContent(this@BidsPlaceBidSheet, currentItem, uiState, textFieldValue, hasEditedTextField, isBlocked, windowSizeClass, isBidding)
                }
            }
        }
    }
}
