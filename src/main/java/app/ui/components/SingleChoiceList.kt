/*
 * Lays out the non-null options side by side in a fixed-height bordered row. It highlights the
 * option whose list position equals selectedIndex and reports taps by that position. Each shown
 * option gets an equal share of the width, with a thin divider after it unless it is the list's
 * last entry. The component holds no selection state, so the highlight moves only when the caller
 * passes a new index.
 */
package app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.ui.modifiers.clickableItem as simpleClickable
import ui.theme.Dimens
import ui.theme.successColor
import ui.theme.surfaceColor

//capable of making a single choice list appear, given a list of items to choose from
@Composable
fun SingleChoiceList(
    modifier: Modifier = Modifier,
    items: List<String?>,
    selectedIndex: Int,
    onSelectionChange: (Int) -> Unit
) {

    // The border is drawn before clipping to the same 10dp corners, so option backgrounds stay
    // inside the rounded outline.
    Row(modifier = modifier
        .border(1.dp, MaterialTheme.colorScheme.successColor, RoundedCornerShape(10.dp))
        .clip(RoundedCornerShape(10.dp))
        .height(40.dp)
        .background(MaterialTheme.colorScheme.surfaceColor),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically){

        for((index, item) in items.withIndex()){
            // null entries are skipped without a divider
            if (item != null) {
                // Indexes count null entries too. For ["A", null, "B"], choosing B reports 2, and
                // a selectedIndex of 1 or any out-of-range value highlights nothing.
                val selected = selectedIndex == index
                // The background comes after weight and fillMaxHeight but before padding, so a
                // selected cell is filled edge to edge.
                Box(modifier = Modifier
                    .simpleClickable { onSelectionChange(index) }
                    .weight(1f)
                    .fillMaxHeight()
                    .let { if (selected) it.background(MaterialTheme.colorScheme.primary) else it }
                    .padding(horizontal = Dimens.itemHorizontalPadding),
                    contentAlignment = Alignment.Center
                ){
                   Text(item,
                       color = if (selected) MaterialTheme.colorScheme.onPrimary else MaterialTheme.colorScheme.onSurface,
                       overflow = TextOverflow.Ellipsis,
                       maxLines = 1,
                       style = MaterialTheme.typography.labelMedium)
                }

                // This compares against the full list size, so for ["A", "B"] only A gets a
                // divider after it.
                if (index != items.size - 1){
                    Divider(modifier = Modifier
                        .fillMaxHeight()
                        .width(1.dp),
                        color = MaterialTheme.colorScheme.successColor)
                }
            }

        }
    }
}
