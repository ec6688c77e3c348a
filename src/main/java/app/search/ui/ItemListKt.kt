package app.search.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.nav.ui.AppIcons
import app.nav.ui.ResourceIds
import app.ui.modifier.clickableItem
import ui.theme.Dimens

@Composable
internal fun ItemList(
  modifier: Modifier = Modifier,
  items: List<String>,
  onIndex: (Int) -> Unit = ::ignoreIndex,
  onSelect: (Int) -> Unit = ::ignoreSelection,
  onAction: () -> Unit = ::noAction,
) {
  Column(modifier = modifier, horizontalAlignment = Alignment.Start) {
    // The whole header, padding included, is the tap target for onAction.
    IconLabel(
      icon = AppIcons.itemListIcon,
      label = stringResource(ResourceIds.itemListHeader),
      modifier =
        Modifier.clickableItem { onAction() }
          .padding(
            start = Dimens.contentPadding(),
            top = Dimens.topPadding(),
            end = Dimens.endPadding(),
            bottom = Dimens.bottomPadding(),
          ),
    )
    // Short tap reports an index through onIndex; long press reports it through onSelect.
    // Selection is never drawn here.
    ChipRow(
      items = items,
      showSelection = false,
      scrollable = false,
      onClick = onIndex,
      onLongClick = onSelect,
    )
  }
}

/**
 * Default handlers take the index and drop it, so callers may pass only the callbacks they need.
 */
private fun ignoreIndex(@Suppress("UNUSED_PARAMETER") index: Int) {}

private fun ignoreSelection(@Suppress("UNUSED_PARAMETER") index: Int) {}

private fun noAction() {}
