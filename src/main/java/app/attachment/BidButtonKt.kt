/*
 * Draws a bid row inside an elevated, card-shaped surface: a looping animation, a fixed label, the
 * caller's bid text and a button at the end. SubtitleImage supplies the animation. BidButton lays
 * everything out in a vertically centered Row and passes its onClick to the button, whose inner
 * content comes from BidButtonSingletons.buttonContent.
 */
package app.attachment

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.nav.ui.RawResources
import app.nav.ui.ResourceIds
import app.ui.components.clickableButton as PrimaryDefaultsRegularButton
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition
import ui.theme.Dimens
import ui.theme.buttonColor
import ui.theme.card
import ui.theme.buttonTextColor
import app.attachment.BidButtonSingletons as SinglePreview

@Composable
fun SubtitleImage() {
    // The delegated composition is null until the raw resource has loaded, so nothing animates
    // before then.
    val composition by rememberLottieComposition(
        LottieCompositionSpec.RawRes(RawResources.bid_animation)
    )
    val modifier = Modifier.size(26.dp)
    // Int.MAX_VALUE iterations keep the 26dp animation repeating for as long as it is shown.
    LottieAnimation(
        composition = composition,
        modifier = modifier,
        iterations = Int.MAX_VALUE
    )
}

@Composable
fun BidButton(
    modifier: Modifier = Modifier,
    bid: String,
    onClick: () -> Unit = { },
) {
    Surface(
        shape = MaterialTheme.shapes.card,
        color = MaterialTheme.colorScheme.surface,
        contentColor = MaterialTheme.colorScheme.onSurface,
        shadowElevation = 2.dp
    ) {
        // The caller's modifier is applied to the Row, not the Surface, so any padding or size
        // passed in takes effect inside the card's shape.
        Row(
            modifier = modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Spacer(modifier = Modifier.width(8.dp))
            SubtitleImage()
            Text(
                text = stringResource(ResourceIds.bid_label),
                color = MaterialTheme.colorScheme.primary,
                style = MaterialTheme.typography.labelSmall,
            )
            Spacer(modifier = Modifier.width(Dimens.itemSpacing))
            // weight(1f) gives the bid text all the width left over by the fixed-size children,
            // which pushes the button to the trailing edge.
            Text(
                text = bid,
                color = MaterialTheme.colorScheme.secondary,
                style = MaterialTheme.typography.titleSmall,
                modifier = Modifier.weight(1f)
            )
            PrimaryDefaultsRegularButton(
                onClick = onClick,
                containerColor = MaterialTheme.colorScheme.buttonColor,
                contentColor = MaterialTheme.colorScheme.buttonTextColor,
                content = SinglePreview.buttonContent
            )
            Spacer(modifier = Modifier.width(4.dp))
        }
    }
}
