package app.attachment

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.model.auction.ConditionField
import ui.theme.Dimens
import ui.theme.borderColor
import ui.theme.roundedShape

/** Basic condition items. */
private val basicConditions = listOf(
    ConditionField("Startar", "Med starthjälp"),
    ConditionField("Kör framåt", "Ja"),
    ConditionField("Kör bakåt", "Ja"),
    ConditionField("Svänger vänster", "Ja"),
    ConditionField("Svänger höger", "Ja"),
    ConditionField("Fungerande broms", "Ja"),
)

/**
 * Renders a list of [ConditionField] items in a bordered container.
 *
 * When [expanded] is true, all items are shown in a single column.
 * When false (collapsed), items are split across two columns for compact display.
 *
 * @param modifier Modifier for the container.
 * @param basicCondition The condition items to display.
 * @param expanded Whether to show all items in one column (expanded) or two columns (collapsed).
 */
@Composable
fun ConditionColumn(
    modifier: Modifier = Modifier,
    basicCondition: List<ConditionField>,
    expanded: Boolean = false,
) {
    // The border and padding wrap both columns together, so the two halves read as one box.
    Row(
        modifier = modifier
            .border(1.dp, MaterialTheme.colorScheme.borderColor, MaterialTheme.shapes.roundedShape)
            .padding(Dimens.small)
    ) {
        // Collapsed, the first column takes the larger half, rounding up. For 6 items it gets 3
        // and the second column 3; for 5 items it gets 3 and the second column 2. Expanded, it
        // takes every item.
        val columnCount = if (expanded) {
            basicCondition.size
        } else {
            (basicCondition.size / 2 + basicCondition.size % 2)
        }
        // Only the collapsed layout weights this column, so the two columns split the width
        // evenly. Expanded, the single column keeps its natural width.
        Column(
            modifier = if (expanded) Modifier else Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(Dimens.extraSmall),
        ) {
            // An empty list gives a count of 0, and subList(0, 0) is empty, so nothing is drawn
            // and nothing throws.
            basicCondition.subList(0, columnCount).forEach {
                ConditionRow(name = it.name, value = it.value)
            }
        }
        if (!expanded) {
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(Dimens.extraSmall),
            ) {
                // Starts exactly where the first column stopped, so no item is shown twice or
                // skipped. With 1 item the range is empty and the second column is blank.
                basicCondition.subList(columnCount, basicCondition.size).forEach {
                    ConditionRow(name = it.name, value = it.value)
                }
            }
        }
    }
}

@Composable
fun ConditionRow(modifier: Modifier = Modifier, name: String, value: String) = Column(
    modifier = modifier,
) {
    // The label reuses the border colour, which sets it apart from the value below in labelMedium.
    Text(
        text = name,
        color = MaterialTheme.colorScheme.borderColor,
        style = MaterialTheme.typography.bodySmall,
    )
    Text(
        text = value,
        style = MaterialTheme.typography.labelMedium,
    )
}
