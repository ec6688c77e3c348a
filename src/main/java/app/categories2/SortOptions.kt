/*
 * Draws a sort picker. SortSelector puts a dismissible banner above a column with one
 * SortOptionChip per alternative, separated by dividers. Tapping a chip calls onSelect with that
 * alternative, and the banner's dismiss goes to onDismiss. No selection state is kept here, so the
 * caller must pass a new initialSelection for the marks to change.
 */
package app.categories2

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.nav.ui.AppIcons
import app.nav.ui.ResourceIds
import app.catalog.AuctionSort
import app.ui.components.Banner
import app.ui.list.DirectionIcon
import app.ui.sortLabel
import ui.theme.successColor
import ui.theme.Dimens

@Composable
fun SortOptionChip(
  modifier: Modifier = Modifier,
  text: String,
  selected: Boolean,
  onClick: () -> Unit = {}
) {
  // clickable is applied before padding, so the padded area is tappable too.
  Row(
    modifier = modifier
      .clickable { onClick() }
      .padding(horizontal = Dimens.medium, vertical = Dimens.medium),
    verticalAlignment = Alignment.CenterVertically
  ) {
    // Weight 1f gives the text the remaining row width, which pushes the spacer and icon to the
    // end.
    Text(
      text = text,
      modifier = Modifier.weight(1f),
      style = MaterialTheme.typography.bodyLarge
    )
    Spacer(Modifier.width(Dimens.medium))
    // Shows whether this option is the current selection
    DirectionIcon(isAscending = selected)
  }
}
@Composable
fun SortSelector(
  alternatives: List<AuctionSort>,
  initialSelection: AuctionSort,
  onSelect: (AuctionSort) -> Unit = {},
  onDismiss: () -> Unit = {},
) {
  Surface(
    color = MaterialTheme.colorScheme.background,
    contentColor = MaterialTheme.colorScheme.onBackground
  ) {
    Column(modifier = Modifier.fillMaxWidth()) {
      Banner(
        text = stringResource(ResourceIds.sortBannerText),
        icon = painterResource(AppIcons.bannerIcon),
        onDismiss = onDismiss,
        modifier = Modifier.fillMaxWidth()
      )
      Column(modifier = Modifier.padding(top = Dimens.medium, bottom = Dimens.small)) {
        // Selection is decided by equality with initialSelection, so duplicate equal entries would
        // all show as selected.
        alternatives.forEachIndexed { index, alternative ->
          SortOptionChip(
            text = sortLabel(alternative),
            selected = initialSelection == alternative,
            onClick = { onSelect(alternative) },
            modifier = Modifier.fillMaxWidth(),
          )
          // Dividers go only between chips. With three alternatives, indexes 0 and 1 get one and
          // index 2 does not, and an empty list draws nothing.
          if (index != alternatives.lastIndex) {
            HorizontalDivider(
              modifier = Modifier.padding(horizontal = Dimens.medium),
              color = MaterialTheme.colorScheme.successColor
            )
          }
        }
      }
    }
  }
}
