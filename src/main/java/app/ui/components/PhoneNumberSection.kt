/*
 * Builds a phone-number card: a surface holding a column of two labelled, underlined tap targets,
 * with a round image to its right. The first target shows the international number and passes a
 * "tel:" URI to the composition's URI handler through openUriSafely. The second target only
 * forwards taps to the caller's onClick. Both targets are drawn by ActionButton, which makes text
 * clickable without any press indication, while the modifier and elevation go straight to the
 * surface.
 */
package app.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.model2.PhoneNumber
import se.talrorio.app.android.R
import app.extensions.openUriSafely
import ui.theme.Dimens
import ui.theme.mediumShape

/**
 * A card showing a clickable phone number and a second clickable action,
 * with an image on the right side.
 *
 * Tapping the phone number opens a "tel:" link; tapping the second action calls [onClick].
 */
@Composable
fun PhoneNumberItem(
    modifier: Modifier = Modifier,
    phoneNumber: PhoneNumber,
    onClick: () -> Unit = {},
    elevation: Dp = 0.dp,
) {

    // The handler is read here, in composable scope, because the click lambda below runs outside
    // composition and cannot read a CompositionLocal itself.
    val uriHandler = LocalUriHandler.current

    Surface(
        modifier = modifier,
        shape = MaterialTheme.shapes.mediumShape,
        color = MaterialTheme.colorScheme.surface,
        contentColor = MaterialTheme.colorScheme.onSurface,
        shadowElevation = elevation,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(Dimens.grid_3),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) measures this column last, giving it whatever width is left after the
            // spacer and the fixed 90 dp image, so the image keeps its size.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = stringResource(R.string.phone_number_label),
                    style = MaterialTheme.typography.bodySmall
                )

                // The displayed text and the dialled URI come from the same international field,
                // so the two always match; the number is appended after "tel:" as is.
                ActionButton(
                    text = phoneNumber.international,
                    onClick = { uriHandler.openUriSafely("tel:" + phoneNumber.international) },
                )

                Spacer(modifier = Modifier.height(Dimens.grid_3))

                Text(
                    text = stringResource(R.string.multimedia_label),
                    style = MaterialTheme.typography.bodySmall
                )

                // This target never dials; it only calls onClick, which defaults to an empty
                // lambda, so it does nothing unless a caller supplies a handler.
                ActionButton(
                    text = stringResource(R.string.multimedia_action),
                    onClick = onClick
                )

                Spacer(modifier = Modifier.height(Dimens.grid_0_5))
            }
            Spacer(modifier = Modifier.width(Dimens.grid_2))
            // A null contentDescription marks the image as decorative for accessibility services;
            // clip runs after size, so the image is cropped to a 90 dp circle.
            Image(
                painter = painterResource(R.drawable.clock_dial),
                contentDescription = null,
                modifier = Modifier
                    .size(90.dp)
                    .clip(CircleShape)
            )
        }

    }

}

/**
 * Underlined, clickable text without a ripple effect.
 */
@Composable
fun ActionButton(
    modifier: Modifier = Modifier,
    text: String,
    onClick: () -> Unit = {}
) {
    // remember keeps one interaction source across recompositions, so clickable receives the same
    // object each time.
    val interactionSource =
        remember { MutableInteractionSource() }
    // clickable is chained after the caller's modifier, so it covers only the area left inside any
    // padding the caller adds.
    Text(
        text = text,
        modifier = modifier
            .clickable(
                interactionSource = interactionSource,
                // no visual indication on press
                indication = null,
                onClick = { onClick() }
            ),
        color = MaterialTheme.colorScheme.primary,
        textDecoration = TextDecoration.Underline,
        style = MaterialTheme.typography.titleLarge
    )
}
