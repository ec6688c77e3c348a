/*
 * Shows an item's features and equipment groups under one titled header, with each list split into
 * two equal-weight columns. When the count is odd, the first column takes the larger half. Either
 * block is skipped entirely when its list is empty, and the equipment block also sits on a padded,
 * shaped surface background.
 */
package app.ui.components2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.attachment.renderEquipmentGroups as EquipmentGroupList
import app.attachment.FeatureList as FeatureSection
import app.attachment.IconText
import app.nav.ui.AppIcons
import app.nav.ui.ResourceIds
import ui.theme.Dimens
import ui.theme.smallShape
import app.model.auction.EquipmentFieldGroup
import app.model.auction.FeatureField

/*
 * Renders the features and equipment parts, each split into two columns
 */
@Composable
fun featuresAndEquipment(
    modifier: Modifier = Modifier,
    features: List<FeatureField>,
    equipment: List<EquipmentFieldGroup>
) {
    Column(
        modifier = modifier,
    ) {
        IconText(
            icon = painterResource(id = AppIcons.features),
            text = stringResource(id = ResourceIds.featuresTitle)
        )
        Spacer(modifier = Modifier.height(Dimens.spacingMedium))

        /* List all features if existing */
        if (features.isNotEmpty()) {
            Row(modifier = Modifier.fillMaxWidth()) {
                // offset is the size halved and rounded up: 5 features give 2 + 1 = 3, so the left
                // column shows indices 0..2 and the right shows 3..4; a single feature leaves the
                // right subList empty.
                val offset = features.size / 2 + features.size % 2
                // Both columns carry weight(1f), so they get equal widths whatever their content,
                // and the right one keeps its half even when empty.
                FeatureSection(
                    modifier = Modifier.weight(1f),
                    features = features.subList(0, offset)
                )
                FeatureSection(
                    modifier = Modifier.weight(1f),
                    features = features.subList(offset, features.size)
                )
            }
        }

        /* List all equipment if existing */
        if (equipment.isNotEmpty()) {
            // The spacer is inside the check, so when there is no equipment no trailing gap
            // follows the features.
            Spacer(modifier = Modifier.height(Dimens.spacingRegular))
            // The background is applied before the padding, so the surface colour fills the padded
            // area and the groups sit inset by spacingRegular.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(MaterialTheme.colorScheme.surface, MaterialTheme.shapes.smallShape)
                    .padding(Dimens.spacingRegular)
            ) {
                // This is the same round-up split as the features: 4 groups give offset 2, a 2/2
                // split, and 3 groups give offset 2, a 2/1 split.
                val offset = equipment.size / 2 + equipment.size % 2
                EquipmentGroupList(
                    modifier = Modifier.weight(1f),
                    equipmentGroups = equipment.subList(0, offset)
                )
                EquipmentGroupList(
                    modifier = Modifier.weight(1f),
                    equipmentGroups = equipment.subList(offset, equipment.size)
                )
            }
        }
    }
}
