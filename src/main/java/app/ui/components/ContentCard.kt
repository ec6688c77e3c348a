package app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import ui.theme.Dimens

/**
 * Renders a centered card: a round icon area, an optional title, an optional
 * subtitle and optional action content below them.
 *
 * @param modifier Modifier to be applied to the layout
 * @param title Primary text displayed as the card's title
 * @param subtitle Secondary text displayed below the title
 * @param icon Content shown inside the round icon area; a default icon is drawn when null
 * @param action Composable content rendered below the texts,
 * typically a CTA button or chip.
 */
@Composable
fun ContentCardLayout(
    modifier: Modifier = Modifier,
    title: String? = null,
    subtitle: String? = null,
    icon: @Composable (() -> Unit)? = null,
    action: @Composable (() -> Unit)? = null

) {
    // Only horizontal padding is applied, so callers control the space above and below the card.
    Column(
        modifier = modifier
            .padding(horizontal = Dimens.grid_1),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            modifier = Modifier
                .size(130.dp)
                .background(MaterialTheme.colorScheme.primaryContainer, CircleShape),
            contentAlignment = Alignment.Center
        ) {
            // When icon is set, invoke returns Unit and the default is skipped; only a null icon
            // draws the default icon at 89 dp inside the 130 dp circle.
            icon?.invoke() ?: DrawIconOnly(modifier = Modifier.size(89.dp))
        }

        // Each spacer is emitted only together with its text, so missing parts leave no empty
        // gaps.
        if (title != null) {
            Spacer(modifier = Modifier.height(Dimens.grid_1))
            Text(
                text = title,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.titleMedium
            )
        }
        if (subtitle != null) {
            // the gap above the subtitle is larger when a title is shown
            if (title != null) {
                Spacer(Modifier.height(Dimens.grid_3))
            } else {
                Spacer(Modifier.height(Dimens.grid_1))
            }
            Text(
                text = subtitle,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyMedium
            )
        }
        if (action != null) {
            // The fixed 38 dp gap applies only when an action is given; it does not depend on
            // whether title or subtitle are present.
            Spacer(Modifier.height(38.dp))
            action.invoke()
        }
    }
}
