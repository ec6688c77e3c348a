/*
 * Renders a horizontally scrolling strip of category tiles under a title row. showCategories wraps
 * everything in a tinted surface, draws the title and subtitle separated by a small dot, then
 * emits one showCategory tile per list entry, in list order. Each tile looks up its icon from
 * getCategoryIcons by the category's icon key and shows the name beneath it. A tap on a tile
 * becomes a call to onCategoryClick with that category's id.
 */
package app.search.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.extensions.clickableNoIndication
import app.ui.getCategoryIcons
import app.catalog.CategoryNode
import app.nav.ui.AppIcons
import app.nav.ui.ResourceIds
import ui.theme.Dimens
import ui.theme.focusedTintColor

@Composable
fun showCategory(
    modifier: Modifier = Modifier,
    category: CategoryNode,
    onClick: () -> Unit = {},
) {
    // The fixed 78dp width gives every tile the same size, so a long label is truncated rather
    // than widening the tile. A tap anywhere in the column calls onClick.
    Column(
        modifier = modifier
            .width(78.dp)
            .clickableNoIndication { onClick() },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // A key missing from the icon lookup yields null, which falls back to
        // AppIcons.defaultCategoryIcon below, so a tile always shows some icon.
        val icon = getCategoryIcons()[category.icon]
        // Modifier order matters here. The shadow and circular background are drawn at the full
        // 56dp, and the 14dp padding applied after them shrinks the painted glyph to 28dp inside
        // the circle.
        Icon(
            painter = painterResource(
                icon ?: AppIcons.defaultCategoryIcon
            ),
            contentDescription = null,
            modifier = Modifier
                .size(56.dp)
                .shadow(3.dp, CircleShape)
                .background(MaterialTheme.colorScheme.surface, CircleShape)
                .padding(14.dp),
            tint = MaterialTheme.colorScheme.focusedTintColor,
        )
        Spacer(modifier = Modifier.height(Dimens.paddingSmall))
        // With softWrap off, text breaks only at explicit newlines, so maxLines 2 matters only for
        // names that contain one. A long single-line name is ellipsized at the tile width.
        Text(
            text = category.name,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.labelSmall.copy(lineHeight = 14.sp),
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            maxLines = 2,
        )
    }
}

/**
 * The modifier argument is applied to the inner column, not the surface, so callers can pad or
 * size the content while the background color still comes from the surface.
 */
@Composable
fun showCategories(modifier: Modifier = Modifier, categories: List<CategoryNode>, onCategoryClick: (Int) -> Unit = {}) {
    Surface(
        color = MaterialTheme.colorScheme.primaryContainer,
        contentColor = MaterialTheme.colorScheme.onPrimaryContainer
    ) {
        Column(modifier.padding(top = Dimens.sectionSpacing, bottom = Dimens.paddingLarge)) {
            Row(modifier = Modifier.padding(horizontal = Dimens.horizontalPadding), verticalAlignment = Alignment.CenterVertically) {
                Text(
                    stringResource(ResourceIds.categoriesTitle),
                    style = MaterialTheme.typography.titleLarge
                )
                // Small dot separating the title from the subtitle
                Box(
                    modifier = Modifier
                        .padding(horizontal = Dimens.paddingSmall)
                        .size(3.dp)
                        .background(MaterialTheme.colorScheme.focusedTintColor, CircleShape)
                )
                Text(
                    stringResource(ResourceIds.categoriesSubtitle),
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.focusedTintColor
                )
            }
            Spacer(modifier = Modifier.height(Dimens.sectionSpacing))
            // The padding comes after horizontalScroll, so the 5dp edges scroll along with the
            // tiles instead of staying fixed. Tiles are 2dp apart, giving an 80dp step from one
            // tile to the next.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .horizontalScroll(rememberScrollState())
                    .padding(horizontal = 5.dp),
                horizontalArrangement = Arrangement.spacedBy(2.dp),
            ) {
                for (category in categories) {
                    // Each lambda captures its own loop category, so a tap reports that tile's id
                    // rather than the last one in the list.
                    showCategory(category = category, onClick = { onCategoryClick(category.id) })
                }
            }
        }
    }
}
