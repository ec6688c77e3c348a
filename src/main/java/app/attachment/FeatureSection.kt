/*
 * Renders a vertical list of feature entries, each as a bullet icon beside a name with an optional
 * note under it. FeatureList walks the given FeatureField items in order and passes each name and
 * comment to FeatureRow, which lays out one entry; no state is shared between rows.
 */
package app.attachment

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.model.auction.FeatureField
import app.nav.ui.AppIcons
import androidx.compose.material3.MaterialTheme
import ui.theme.Dimens
import ui.theme.errorColor

@Composable
fun FeatureRow(modifier: Modifier = Modifier, name: String, comment: String?=null) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.Top,
        modifier = modifier
    ) {
        Icon(
            painterResource(AppIcons.featureBullet),
            contentDescription = null,
            tint = MaterialTheme.colorScheme.primary,
            modifier = Modifier
                .padding(top = 2.dp)
                .size(16.dp),
        )
        Column(
            verticalArrangement = Arrangement.spacedBy(2.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = name,
                style = MaterialTheme.typography.titleSmall.copy(lineHeight = 20.sp)
            )
            // With a null comment only the title is drawn, so no 2dp gap is added.
            if (comment != null){
                Text(
                    text = comment,
                    style = MaterialTheme.typography.bodySmall.copy(lineHeight = 16.sp),
                    color = MaterialTheme.colorScheme.errorColor
                )
            }
        }
    }
}

@Composable
fun FeatureList(modifier: Modifier = Modifier,features: List<FeatureField>) {
    Column(
        verticalArrangement = Arrangement.spacedBy(Dimens.itemSpacing),
        horizontalAlignment = Alignment.Start,
        modifier = modifier
    ) {
        // Rows follow list order; an empty list gives an empty Column.
        for (f in features) {
            FeatureRow(name = f.name, comment = f.comment)
        }
    }
}
