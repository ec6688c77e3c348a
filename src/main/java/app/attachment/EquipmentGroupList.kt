/*
 * Renders equipment groups as a vertical list. Each group shows a small title, then its fields as
 * dash-prefixed lines, and a field with a comment gets that comment below it in the theme's error
 * color. Groups are separated by a medium gap, and lines within a group by a small gap.
 */
package app.attachment

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.sp
import app.model.auction.EquipmentFieldGroup
import ui.theme.Dimens
import ui.theme.errorColor

@Composable
fun renderEquipmentGroups(
    modifier: Modifier = Modifier,
    equipmentGroups: List<EquipmentFieldGroup>,
) = Column(
    modifier = modifier,
    verticalArrangement = Arrangement.spacedBy(Dimens.medium),
    horizontalAlignment = Alignment.Start,
) {
    // Groups are drawn in list order. An empty list still emits the outer Column, just with no
    // children.
    equipmentGroups.forEach { groupItem ->
        Column(verticalArrangement = Arrangement.spacedBy(Dimens.small)) {
            Text(
                text = groupItem.name,
                style = MaterialTheme.typography.titleSmall,
            )
            groupItem.fields.forEach { item ->
                Column {
                    Text(
                        text = "- ${item.name}",
                        lineHeight = 20.sp,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                    // A null comment adds nothing, so the field stays a single line. Any non-null
                    // value, even an empty one, adds a second Text.
                    item.comment?.let { text ->
                        Text(
                            text = text,
                            color = MaterialTheme.colorScheme.errorColor,
                            lineHeight = 16.sp,
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }
                }
            }
        }
    }
}
