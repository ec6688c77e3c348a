/*
 * Lays out an item's condition data with Compose. ConditionList stacks each field's name and
 * value. For fields tagged as needing repair, it adds a clickable hint row that calls the supplied
 * action. ConditionSection puts a title above that list and the basic condition column, picking a
 * side-by-side row or a vertical stack from the window width class. The section owns one
 * remembered showTooltip flag: a repair hint in its list sets it, which draws IconButton until
 * that button's click clears the flag again.
 */
package app.ui.components2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.attachment.ConditionColumn
import app.attachment.IconButton
import app.attachment.IconText
import app.model.auction.ConditionField
import app.model.auction.Tag as ConditionTag
import app.nav.ui.AppIcons
import app.nav.ui.ResourceIds
import app.ui.modifiers.clickableItem
import ui.theme.Dimens
import ui.theme.selectedTintColor

/*
 * Renders a list of condition parts
 */
@Composable
fun ConditionList(
    modifier: Modifier = Modifier,
    condition: List<ConditionField>,
    action: () -> Unit = { }
) {
    // Dimens.spacingSmall goes between consecutive fields, so it separates one name/value block
    // from the next, not a name from its own value.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(Dimens.spacingSmall),
        horizontalAlignment = Alignment.Start
    ) {
        // Fields are drawn in list order with no filtering, and an empty list yields an empty
        // Column.
        condition.forEach { part ->
            Column {
                /* Render the part name... */
                Text(
                    text = "${part.name}:",
                    style = MaterialTheme.typography.labelMedium
                )
                Spacer(modifier = Modifier.height(Dimens.spacingTiny))
                /* ...its value... */
                Text(
                    text = part.value,
                    style = MaterialTheme.typography.bodySmall.copy(lineHeight = 16.sp),
                )
                // Only the NEEDS_REPAIR tag produces the hint; fields with any other tag show just
                // their name and value.
                if (part.tag == ConditionTag.NEEDS_REPAIR) {
                    /* ...and a warning if the part needs to be repaired */
                    Spacer(modifier = Modifier.height(Dimens.spacingExtraSmall))
                    // clickableItem wraps the whole row, so the text and the icon share one
                    // handler that forwards to action; with the default empty lambda a tap does
                    // nothing.
                    Row(
                        modifier = Modifier.clickableItem { action() },
                        horizontalArrangement = Arrangement.spacedBy(Dimens.spacingTiny),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = stringResource(id = ResourceIds.repairHint),
                            color = MaterialTheme.colorScheme.selectedTintColor,
                            style = MaterialTheme.typography.labelMedium
                        )
                        // With a null contentDescription the icon adds nothing for accessibility
                        // services, leaving the hint text beside it as the spoken label.
                        Icon(
                            painter = painterResource(id = AppIcons.warning),
                            contentDescription = null,
                            modifier = Modifier.size(16.dp),
                            tint = MaterialTheme.colorScheme.selectedTintColor
                        )
                    }
                }
            }
        }
    }
}

/*
 * Renders the condition section, side by side on wider screens
 */
@Composable
fun ConditionSection(
    modifier: Modifier = Modifier,
    width: WindowWidthSizeClass,
    condition: List<ConditionField>,
    basicCondition: List<ConditionField>
) {
    // remember keeps the flag across recompositions of this section, and it starts false, so
    // IconButton is absent on first display.
    var showTooltip by remember { mutableStateOf(false) }
    // WindowWidthSizeClass is comparable, so Medium and Expanded count as wide and only Compact
    // takes the stacked layout.
    val wideScreen = width > WindowWidthSizeClass.Compact

    val showTooltipFromBasic: () -> Unit = { showTooltip = true }
    val showTooltipFromCondition: () -> Unit = { showTooltip = true }

    // IconButton is composed only while the flag is true; its onClick resets the flag, which
    // removes it on the next recomposition.
    if (showTooltip) {
        IconButton(
            width = width,
            onClick = { showTooltip = false }
        )
    }

    Column(modifier = modifier) {
        IconText(
            icon = painterResource(id = AppIcons.info),
            text = stringResource(id = ResourceIds.conditionTitle)
        )
        Spacer(modifier = Modifier.height(Dimens.spacingRegular))

        if (wideScreen) {
            Row(modifier = Modifier.fillMaxWidth()) {
                // weight(1f) gives the list whatever width remains after ConditionColumn is
                // measured at its own size.
                ConditionList(
                    modifier = Modifier.weight(1f),
                    condition = condition,
                    action = showTooltipFromCondition
                )
                // With an empty basicCondition, the list alone fills the row.
                if (basicCondition.isNotEmpty()) {
                    ConditionColumn(
                        basicCondition = basicCondition,
                        expanded = true
                    )
                }
            }
        } else {
            ConditionList(
                condition = condition,
                action = showTooltipFromBasic
            )
            // On narrow screens the basic condition sits below the list with extra spacing and
            // expanded = false, whereas on wide screens it sits beside the list with expanded =
            // true.
            if (basicCondition.isNotEmpty()) {
                Spacer(modifier = Modifier.height(Dimens.spacingLarge))
                ConditionColumn(
                    basicCondition = basicCondition,
                    expanded = false
                )
            }
        }
    }
}
