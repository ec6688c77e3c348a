/*
 * Provides two pieces for the results screen. One is a raised card that asks a question and shows
 * the chosen search category as a tappable row. The other is a row that pairs an expandable title
 * with a result count. Both take their click handler from the caller and keep no state of their
 * own. The expanded flag only turns the expand mark.
 */
package app.ui.list

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.nav.ui.ResourceIds
import app.search.ClosedSearchParametersUiState
import ui.theme.Dimens
import ui.theme.dividerColor
import ui.theme.textColor
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.res.painterResource
import app.nav.ui.AppIcons

@Composable
fun ParametersCardContent(
    modifier: Modifier = Modifier,
    parameters: ClosedSearchParametersUiState,
    onClick: () -> Unit = {},
) {
    Surface(
        modifier = modifier,
        shadowElevation = 3.dp,
    ) {
        Column {
            // The question text gets full content padding. The divider below is inset only
            // horizontally, so its ends line up with the text edges.
            Text(
                text = stringResource(ResourceIds.question),
                modifier = Modifier.padding(Dimens.contentPadding),
                color = MaterialTheme.colorScheme.textColor,
                style = MaterialTheme.typography.bodyMedium.copy(lineHeight = 20.sp),
            )
            HorizontalDivider(
                modifier = Modifier.padding(horizontal = Dimens.contentPadding),
                color = MaterialTheme.colorScheme.dividerColor,
            )

            // The category row gets full width, a fixed 60 dp height and horizontal padding.
            // Because ItemCardContent puts clickable outside this modifier, the whole 60 dp strip
            // responds to taps, padding included.
            ItemCardContent(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(60.dp)
                    .padding(horizontal = Dimens.contentPadding),
                parameters.category,
                onClick = onClick
            )
        }
    }
}

/** A results row: [title] (tapped, it opens what it names) with an expand mark, and the result count. */
@Composable
fun ParametersCard(
    modifier: Modifier = Modifier,
    title: String,
    count: Int,
    expanded: Boolean = false,
    onClick: () -> Unit = {},
) {
    Row(modifier = modifier.padding(vertical = Dimens.paddingSmall), verticalAlignment = Alignment.CenterVertically) {
        // A weight of 1f gives the title and its mark all the width left after the count text. The
        // count therefore stays at the end, and only the title part is clickable.
        Row(Modifier.weight(1f).clickable(onClick = onClick), verticalAlignment = Alignment.CenterVertically) {
            Text(title, style = MaterialTheme.typography.labelMedium)
            // Rotating the mark by 180 degrees flips it when the row is expanded. At 0 degrees it
            // shows the collapsed state.
            Icon(
                painterResource(AppIcons.expandIcon),
                contentDescription = null,
                modifier = Modifier.size(16.dp).rotate(if (expanded) 180f else 0f),
            )
        }
        // The count is formatted into the result-count resource string as its argument.
        Text(stringResource(ResourceIds.resultCount, count), style = MaterialTheme.typography.labelSmall)
    }
}
