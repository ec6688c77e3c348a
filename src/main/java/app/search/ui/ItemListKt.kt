/*
 * Lays out a start-aligned column with a tappable icon header above a row of auction summary
 * chips. The header's taps go to onAction, and each chip's interactions go to onIndex and
 * onSelect. All three callbacks default to no-ops, so a caller may pass only the items.
 */
package app.search.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.bid.AuctionSummary
import app.extensions.clickableNoIndication
import app.nav.ui.AppIcons
import app.nav.ui.ResourceIds
import ui.theme.Dimens

@Composable
internal fun ItemList(
  modifier: Modifier = Modifier,
  items: List<AuctionSummary>,
  onIndex: (Int) -> Unit = ::ignoreIndex,
  onSelect: (Int) -> Unit = ::ignoreSelection,
  onAction: () -> Unit = ::noAction,
) {
  Column(modifier = modifier, horizontalAlignment = Alignment.Start) {
    // Clickable is applied before padding, so the padded area around the icon and text also takes
    // taps.
    IconLabel(
      icon = AppIcons.itemListIcon,
      text = stringResource(ResourceIds.itemListHeader),
      modifier =
        Modifier.clickableNoIndication { onAction() }
          .padding(
            start = Dimens.contentPadding,
            top = Dimens.topPadding,
            end = Dimens.endPadding,
            bottom = Dimens.bottomPadding,
          ),
    )
    // A card tap reports the item id through onIndex; its favourite button reports it through
    // onSelect. No More card is drawn here.
    ChipRow(
      items = items,
      header = false,
      compact = false,
      onItemClick = onIndex,
      onItemLongClick = onSelect,
    )
  }
}

/**
 * These defaults take the argument only to match the callback types, and they discard it.
 */
private fun ignoreIndex(@Suppress("UNUSED_PARAMETER") index: Int) {}

private fun ignoreSelection(@Suppress("UNUSED_PARAMETER") index: Int) {}

private fun noAction() {}
