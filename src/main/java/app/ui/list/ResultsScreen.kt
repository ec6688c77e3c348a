/*
 * Shows a headed block of location search results: a title between two dividers, a row of up to
 * count result cards, and a filled button laid over the bottom of that row. The cards share the
 * row width by equal weights, with spacers filling unused slots, and a vertical gradient is
 * painted over them after they are drawn. Pressing the button passes all of results.allItems, not
 * only the shown cards, plus the neighbouring-counties flag to onSelection, and the button label
 * is picked from the result's region level.
 */
package app.ui.list

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import se.talrorio.app.android.R
import auction.AuctionSummary
import components.ButtonFilled
import components.MediaItemCard
import app.ui.components.Size
import app.search.ExtendedLocationResults
import app.search.RegionLevel
import ui.theme.Dimens
import theme.buttonContainerColor
import theme.buttonContentColor
import theme.headerColor
import theme.headlineStyle

@Composable
fun showResults(
    modifier: Modifier = Modifier,
    results: ExtendedLocationResults,
    count: Int,
    onSelection: (List<AuctionSummary>, Boolean) -> Unit = { _, _ -> },
) {
    Column(modifier = modifier) {
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            // Both dividers take weight 1f, so they split whatever width the title leaves and keep
            // the title centred.
            HorizontalDivider(modifier = Modifier.weight(1f), color = MaterialTheme.colorScheme.headerColor())
            Text(
                stringResource(R.string.location_results),
                modifier = Modifier.padding(horizontal = Dimens.contentPadding),
                style = MaterialTheme.typography.headlineStyle(),
                color = MaterialTheme.colorScheme.headerColor()
            )
            HorizontalDivider(modifier = Modifier.weight(1f), color = MaterialTheme.colorScheme.headerColor())
        }
        Spacer(modifier = Modifier.height(Dimens.sectionSpacing))
        // The brush runs from transparent at the top to the colour from a() at 75% of the height
        // and holds that colour below, so the bottom quarter of the cards is fully covered.
        val colorStops = arrayOf(
            0f to Color.Transparent,
            0.75f to MaterialTheme.colorScheme.a()
        )
        Box {
            // The gradient is drawn over the cards so they fade out behind the button.
            Row(
                modifier = Modifier.fillMaxWidth().drawWithContent {
                    // Content is drawn first so the rectangle lands on top of the cards; reversing
                    // the two calls would hide the gradient beneath them.
                    drawContent()
                    drawRect(Brush.verticalGradient(*colorStops))
                },
                horizontalArrangement = Arrangement.spacedBy(10.dp)
            ) {

                // take(count) caps the shown cards: 5 items with count 3 gives three cards, while
                // 2 items with count 3 gives two cards and one spacer.
                results.items.take(count).forEach { result ->
                    MediaItemCard(
                        modifier = Modifier.weight(1f),
                        item = result,
                        imageSize = 0.dp
                    )
                }

                // Empty slots keep the shown cards at the same width.
                repeat(count - results.items.take(count).size) {
                    // With count 3 and 2 items this runs once; with count 0 neither loop adds
                    // anything and the row is empty.
                    Spacer(modifier = Modifier.weight(1f))
                }
            }

            // BottomCenter inside the Box places the button over the lower part of the card row,
            // where the gradient is most opaque.
            ButtonFilled(
                onClick = { onSelection(results.allItems, results.isNeighbouringCounties) },
                modifier = Modifier.padding(bottom = Dimens.contentPadding)
                    .align(Alignment.BottomCenter),
                isIconLeading = true,
                size = Size.LARGE,
                containerColor = MaterialTheme.colorScheme.buttonContainerColor(),
                contentColor = MaterialTheme.colorScheme.buttonContentColor()
            ) {
                // A null description marks the icon as decorative, so the text alone describes the
                // button.
                Icon(
                    painter = painterResource(R.drawable.location_pin),
                    contentDescription = null
                )
                Spacer(modifier = Modifier.width(Dimens.iconSpacing))
                // The when is used as a value, so it must cover every RegionLevel and any new
                // level needs its own label here.
                Text(
                    when (results.type) {
                        RegionLevel.COUNTY -> stringResource(R.string.show_on_map_county)
                        RegionLevel.COUNTRY -> stringResource(R.string.show_on_map_country)
                        RegionLevel.NEIGHBOURS -> stringResource(R.string.show_on_map_neighbours)
                    }
                )
            }
        }
    }
}
