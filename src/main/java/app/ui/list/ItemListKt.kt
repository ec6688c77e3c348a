/*
 * Renders a scrollable list of search suggestions as tappable rows, plus a separate icon-and-text
 * placeholder. itemList hands each SuggestionEntry to itemRow and reports the tapped entry back
 * through onClick. itemRow picks its leading visual by the entry's subtype, bolds the matched span
 * of the text and ends with a trailing icon. emptyPlaceholder takes no entries, and itemList does
 * not use it.
 */
package app.ui.list

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.nav.ui.AppIcons
import app.nav.ui.ResourceIds
import app.search.SuggestionEntry
import ui.theme.Dimens
import ui.theme.dividerColor

@Composable
fun itemList(modifier: Modifier = Modifier, items: List<SuggestionEntry> = emptyList(), onClick: (SuggestionEntry) -> Unit = {}) {
    // Content padding sits inside the scrollable area, so the top and bottom gaps scroll with the
    // rows instead of staying fixed at the list edges.
    LazyColumn(
        modifier = modifier,
        contentPadding = PaddingValues(vertical = Dimens.edgePadding)
    ) {
        item {
        }
        // itemsIndexed supplies each row's position for the divider check: with three entries,
        // rows 0 and 1 get a divider and row 2 does not, and an empty list emits no rows at all.
        itemsIndexed(items) { index, item ->
            itemRow(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(
                        onClick = {
                            onClick(item)
                        }
                    ),
                item = item
            )
            // Divider between entries, none after the last one
            if (index != items.lastIndex) {
                // The divider is inset from both edges by the edge padding while the rows above
                // and below span the full width.
                Divider(
                    modifier = Modifier.padding(horizontal = Dimens.edgePadding),
                    color = MaterialTheme.colorScheme.dividerColor
                )
            }
        }
    }
}

/**
 * Lays out one suggestion in a single vertically centered row: a leading visual chosen by entry
 * type, text that takes the remaining width, and a trailing icon.
 */
@Composable
fun itemRow(modifier: Modifier = Modifier, item: SuggestionEntry) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        when (item) {
            is SuggestionEntry.Category -> {
                // Padding comes before size, so the 30dp box sits inside the insets, and its start
                // inset uses the same edge padding as the divider so the two line up.
                IconTextContent(
                    modifier = Modifier
                        .padding(
                            start = Dimens.edgePadding,
                            top = Dimens.itemSpacing,
                            end = Dimens.itemSpacing,
                            bottom = Dimens.itemSpacing
                        )
                        .size(30.dp),
                    text = item.rootCategoryIcon
                )
            }

            is SuggestionEntry.HistoryText -> {
                // The background is applied after padding and size, so only the 30dp area is
                // painted as a circle and the padding around it stays transparent, with the 16dp
                // history icon centered inside.
                Box(
                    modifier = Modifier
                        .padding(
                            start = Dimens.edgePadding,
                            top = Dimens.itemSpacing,
                            end = Dimens.itemSpacing,
                            bottom = Dimens.itemSpacing
                        )
                        .size(30.dp)
                        .background(MaterialTheme.colorScheme.surfaceVariant, CircleShape),
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        painter = painterResource(id = AppIcons.historyIcon),
                        contentDescription = null,
                        modifier = Modifier.size(16.dp),
                        tint = MaterialTheme.colorScheme.onSurfaceVariant
                    )
                }
            }
        }

        // Matched part of the entry's text gets its own font weight
        val spanStyles = listOf(
            AnnotatedString.Range(SpanStyle(fontWeight = FontWeight.Bold), item.matchIndexStart, item.matchIndexEnd)
        )
        // The span's end index is exclusive: for the text "coffee" with start 0 and end 3, "cof"
        // is drawn bold and the rest keeps the bodyLarge weight.
        val annotatedText = AnnotatedString(item.text, spanStyles)
        AnnotatedString.Range(SpanStyle(fontWeight = FontWeight.Bold), item.matchIndexStart, item.matchIndexEnd)

        // weight(1f) gives the text whatever width the two icons leave, so long text wraps and is
        // cut with an ellipsis after two lines instead of pushing the trailing icon off the row.
        Text(
            text = annotatedText,
            modifier = Modifier
                .weight(1.0f)
                .padding(vertical = Dimens.itemSpacing),
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            style = MaterialTheme.typography.bodyLarge
        )
        // The trailing icon has no content description, and its end inset matches the list's edge
        // padding.
        Icon(
            painter = painterResource(id = AppIcons.trailingIcon),
            contentDescription = null,
            modifier = Modifier
                .padding(start = Dimens.trailingIconSpacing, end = Dimens.edgePadding)
                .size(20.dp),
            tint = MaterialTheme.colorScheme.onSurfaceVariant
        )
    }
}

@Composable
fun emptyPlaceholder(modifier: Modifier = Modifier) {
    // The icon and message share one vertically centered row, with a fixed 4dp gap between them.
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(id = AppIcons.placeholderIcon),
            contentDescription = null,
            modifier = Modifier.size(16.dp)
        )
        Spacer(modifier = Modifier.width(4.dp))
        Text(
            text = stringResource(id = ResourceIds.placeholderText),
            modifier = Modifier.padding(vertical = Dimens.itemSpacing),
            style = MaterialTheme.typography.titleSmall
        )
    }
}
