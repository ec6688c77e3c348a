/*
 * Renders groups of key-value product fields as titled sections of striped rows, optionally split
 * into several columns and cut down to a row budget behind a show-more toggle. SectionsList walks
 * the groups in order and keeps a running row count to decide where to stop. For each column it
 * filters that group's fields and hands them to InfoList, which emits one InfoRow per field.
 * InfoRow measures its own width to cap its value text. The only shared state is SectionsList's
 * expanded flag, which the toggle button flips.
 */
package app.attachment

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.components.outlinedButton as ButtonOutlined
import app.ui.list.ToggleIcon as LabeledIcon
import app.model.auction.ProductField
import app.model.auction.ProductFieldGroup
import app.nav.ui.ResourceIds
import ui.theme.Dimens
import ui.theme.getHeadlineStyle
import ui.theme.mediumShape
import kotlin.math.ceil

// ── Dummy data ───────────────────────────────────────────────────────────────

private val sections = listOf(
    ProductFieldGroup(
        title = "Information",
        fields = listOf(
            ProductField("Fordons\u00e5r h\u00e4mtad fr\u00e5n Transportstyrelsen", "Value123 "),
            ProductField("Key", "Value Value Value Value Value Value Value Value Value"),
            ProductField("Key", "Value"),
            ProductField("Key", "Value"),
            ProductField("Key", "Value"),
        ),
    ),
    ProductFieldGroup(
        title = "M\u00e5tt",
        fields = listOf(
            ProductField("Key", "Value"),
            ProductField("Key", "Value"),
            ProductField("Key", "Value"),
        ),
    ),
)

// ── Section header ────────────────────────────────────────────────────────────

@Composable
fun SectionTitle(
    text: String,
    color: Color = MaterialTheme.colorScheme.primaryContainer,
    contentColor: Color = MaterialTheme.colorScheme.onSurface,
) {
    Surface(
        shape = MaterialTheme.shapes.mediumShape,
        color = color,
        contentColor = contentColor,
        border = null,
    ) {
        // The title is uppercased here, so callers pass it in normal case.
        Text(
             style = MaterialTheme.typography.getHeadlineStyle(),
            modifier = Modifier.padding(horizontal = 7.dp, vertical = 5.dp),
            text = text.uppercase(),
        )
    }
}

// ── Key-value list ────────────────────────────────────────────────────────────


@Composable
fun InfoRow(index: Int, key: String, value: String, dimmed: Boolean = false) {
    // Starts at 0 and is set only after the first layout, so the first frame caps the value at 0dp
    // and a recomposition follows with the real width. onSizeChanged sits before padding, so it
    // reports the full row width: 400px gives a 240px cap, converted with the current density.
    var widthPx by remember { mutableIntStateOf(0) }
    // The value column may take at most 60 % of the row width
    val valueMaxWidth = with(LocalDensity.current) { (widthPx * 0.6F).toDp() }

    // Alpha is applied through graphicsLayer above the background, so a dimmed row fades its
    // stripe too. Even indices use surfaceVariant and odd ones background.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .onSizeChanged { widthPx = it.width }
            .graphicsLayer { alpha = if (dimmed) 0.2F else 1F }
            .background(
                if (index % 2 == 0) MaterialTheme.colorScheme.surfaceVariant else MaterialTheme.colorScheme.background,
            )
            .padding(10.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The weighted key is measured after the spacer and value, so it gets whatever width they
        // leave.
        Text(
            modifier = Modifier.weight(1f),
            text = key,
            overflow = TextOverflow.Ellipsis,
             style = MaterialTheme.typography.labelMedium,
        )
        Spacer(modifier = Modifier.width(10.dp))
        Text(text = value,
            modifier = Modifier.widthIn(max = valueMaxWidth),
            textAlign = TextAlign.End,
            overflow = TextOverflow.Ellipsis,
             style = MaterialTheme.typography.bodyMedium.copy(lineHeight = 20.sp),)
    }
}

/**
 * Each list restarts its index at 0, so every column stripes independently, and only the last item
 * can be dimmed.
 */
@Composable
fun InfoList(
    modifier: Modifier = Modifier,
    items: List<ProductField>,
    dimLast: Boolean = false,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        items.forEachIndexed { index, item ->
            InfoRow(index, item.key, item.value, dimLast && index == items.size - 1)
        }
    }
}

// ── Sections list with column/collapse support ────────────────────────────────

@Composable
fun SectionsList(
    modifier: Modifier = Modifier,
    sections: List<ProductFieldGroup> = emptyList(),
    columns: Int = 1,
    collapsedRows: Int = 4,
    maxRowsBeforeCollapse: Int = 6,
    collapsed: Boolean = true,
    showMoreLabel: String = stringResource(ResourceIds.show_more),
    showLessLabel: String = stringResource(ResourceIds.show_less)
) {
    // Not keyed on collapsed, so changing that argument after the first composition has no effect.
    var showAll by remember { mutableStateOf(!collapsed) }
    // Keyed only on sections, so new columns or maxRowsBeforeCollapse values are ignored. It
    // divides the total field count, not each group: groups of 5 and 3 with 2 columns give
    // ceil(8/2)=4, while the per-group rows below add up to 3+2=5.
    val hasOverflow by remember(sections) {
        mutableStateOf(maxRowsBeforeCollapse < ceil(sections.sumOf { it.fields.size }.toDouble() / columns))
    }

    Column(
        modifier = modifier.animateContentSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Running total of rows through the current group, compared against collapsedRows.
        var rowCount = 0

        for (index in sections.indices) {
            val section = sections[index]
            val sectionRows = ceil(section.fields.size.toDouble() / columns).toInt()
            rowCount += sectionRows
            // With collapsedRows 4 and one column, groups of 2 and 3 fields give rowCount 2 (no
            // cut), then 5, so the second group shows 3-(5-4)=2 rows. If rowCount equals
            // collapsedRows exactly, the whole group shows and the loop still stops after it.
            val overflowInSection = hasOverflow && !showAll && rowCount >= collapsedRows
            val visibleRows = sectionRows - (rowCount - collapsedRows)

            if (index > 0) {
                Spacer(modifier = Modifier.height(Dimens.largeSpacing))
            }

            SectionTitle(section.title)

            Spacer(modifier = Modifier.height(Dimens.largeSpacing))

            Row {
                for (col in 0 until columns) {
                    // Items are distributed over the columns row by row
                    val colItems = section.fields.filterIndexed { i, _ -> i % columns == col }

                    val displayItems = if (overflowInSection) {
                        colItems.take(visibleRows)
                    } else {
                        colItems
                    }

                    // A column shorter than visibleRows is not dimmed: with visibleRows 3, a
                    // 2-item column shows fully.
                    val dimLast = overflowInSection && displayItems.size == visibleRows

                    // Equal weights give every column the same width.
                    InfoList(
                        items = displayItems,
                        modifier = Modifier.weight(1f),
                        dimLast = dimLast,
                    )

                    // Gaps go only between columns, not after the last.
                    if (col != columns - 1) {
                        Spacer(modifier = Modifier.width(20.dp))
                    }
                }
            }

            // Once a group is cut, later groups are not emitted at all.
            if (overflowInSection) {
                break
            }
        }

        // The button appears whenever the content overflows, in both states, and gets top padding
        // only when expanded.
        if (hasOverflow) {
            Row(
                modifier = Modifier.fillMaxWidth().padding(top = if (showAll) Dimens.mediumSpacing else 0.dp),
                horizontalArrangement = Arrangement.Center,
            ) {
                // Flipping showAll recomposes the loop above, and animateContentSize on the column
                // animates the height change.
                ButtonOutlined(onClick = { showAll = !showAll }) {
                    Text(if (showAll) showLessLabel else showMoreLabel)
                    LabeledIcon(checked = showAll)
                }
            }
        }
    }
}
