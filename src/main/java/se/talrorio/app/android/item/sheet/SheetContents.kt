/*
 * Provides two sheet bodies that render the item details state. One lists the bids without
 * actions; the other explains deleting the max bid, shows its amount when there is one, and offers
 * a delete button. Only the delete button reports back, through onDelete.
 */
package se.talrorio.app.android.item.sheet

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.attachment.BidSection
import app.itemdetails.ItemDetailsViewState
import app.model2.Percentage
import app.ui.components.clickableButton
import se.talrorio.app.android.R
import ui.theme.Dimens

/** The item's bids, all of them, with the VAT toggle where the item carries VAT. */
@Composable
internal fun BidHistoryContent(state: ItemDetailsViewState) {
    // The toggle appears only when the VAT is PERCENT_25; with any other value the bids are shown
    // without it.
    BidSection(
        showActions = false,
        showVatToggle = state.auction.vat == Percentage.PERCENT_25,
        vat = state.auction.vat,
        bids = state.bids,
    )
}

/** The user's max bid and the button that deletes it. */
@Composable
internal fun DeleteMaxBidContent(state: ItemDetailsViewState, onDelete: () -> Unit) {
    Text(stringResource(R.string.max_bid_delete_message), Modifier.padding(Dimens.medium))
    // With no max bid this line is skipped, but the message and the delete button are still shown.
    state.auction.userMaxBidAmount?.let {
        Text(stringResource(R.string.item_details_max_bid, it.formatted), Modifier.padding(horizontal = Dimens.medium))
    }
    // The button shows its loading state while isLoadingDeleteMaxBid is true in the state.
    clickableButton(
        onClick = onDelete,
        modifier = Modifier.fillMaxWidth().padding(Dimens.medium),
        isLoading = state.auction.isLoadingDeleteMaxBid,
    ) {
        Text(stringResource(R.string.max_bid_delete))
    }
}
