/*
 * Draws a rounded banner. The whole column is clipped to the theme's card shape and filled with
 * color, a title tag sits at its top-start corner on HeaderBackground, and the explanatory text
 * follows below it. Both strings come from resources, so the banner takes no text parameters.
 */
package app.attachment

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.nav.ui.ResourceIds
import ui.theme.Dimens
import ui.theme.HeaderBackground
import ui.theme.mediumShape as cardShape

/**
 * Информационный баннер: заголовок на цветной плашке и поясняющий текст под ним.
 *
 * [color] — цвет фона баннера.
 */
@Composable
fun Header(
    modifier: Modifier = Modifier,
    color: Color = MaterialTheme.colorScheme.background,
) {
    Column(
        modifier = modifier
            .clip(MaterialTheme.shapes.cardShape)
            .background(color),
    ) {
        // The tag copies the card shape with its top-end and bottom-start corners zeroed, so its
        // top-start corner follows the clipped outer corner while its bottom-end corner stays
        // rounded.
        Box(
            modifier = Modifier
                .background(
                    HeaderBackground,
                    MaterialTheme.shapes.cardShape.copy(topEnd = CornerSize(0.dp), bottomStart = CornerSize(0.dp)),
                )
                .padding(6.dp, 4.dp),
        ) {
            // The title colour is fixed to white and does not follow the theme or the color
            // parameter.
            Text(
                text = stringResource(ResourceIds.bannerTitle),
                color = Color.White,
                style = MaterialTheme.typography.bodyMedium,
            )
        }
        Text(
            modifier = Modifier.padding(Dimens.small),
            text = stringResource(ResourceIds.bannerText),
            style = MaterialTheme.typography.bodySmall,
        )
    }
}
