/*
 * Shows an empty-search panel made of a round image straddling the top edge of a colored surface,
 * a centered message with two highlighted phrases, and a full-width large button that calls
 * onClick. The outer box pads its content down by emptySearchPadding, and the image is pulled back
 * up by the same amount, so the surface begins partway down the image. The text column's top
 * padding is derived from the same two constants so the message clears the image.
 */
package app.search.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.ui.components.Size
import app.ui.components.clickableButton
import app.extensions.colorParts as highlightParts
import app.nav.ui.AppIcons
import app.nav.ui.ResourceIds
import ui.theme.Dimens

@Composable
fun showEmptyState(
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
) {
    // These two values are linked. Changing either one shifts both the image's overlap with the
    // surface and the text's top padding.
    val imageHeight = 137.dp
    val emptySearchPadding = 95.dp

    // The image is declared after the surface, so it draws on top of the surface where the two
    // overlap.
    Box(
        modifier = modifier.padding(top = emptySearchPadding),
    ) {
        Surface(
            modifier = Modifier.fillMaxWidth(),
            color = MaterialTheme.colorScheme.primaryContainer,
        ) {
            // With 137dp and 95dp this gives 42dp, the part of the image that hangs below the
            // surface's top edge. Adding paddingSmall keeps the message from touching the image.
            val textPadding = imageHeight - emptySearchPadding

            Column(
                modifier = Modifier
                    .padding(
                        start = 50.dp,
                        bottom = Dimens.paddingMedium,
                        end = 50.dp,
                        top = textPadding + Dimens.paddingSmall,
                    ),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The same two strings are formatted into the message and also passed to
                // highlightParts, so the highlighting searches for exactly the text that was
                // inserted.
                val args = arrayOf(
                    stringResource(ResourceIds.emptySearchFirstHighlight),
                    stringResource(ResourceIds.emptySearchSecondHighlight),
                )
                Text(
                    text = stringResource(ResourceIds.emptySearchMessage, *args).highlightParts(args, MaterialTheme.colorScheme.primary.value),
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.titleLarge,
                )
                Spacer(modifier = Modifier.height(Dimens.paddingLarge))
                clickableButton(onClick = onClick, modifier = Modifier.fillMaxWidth(), size = Size.LARGE, content = FilledButtonComposables.getFilledButtonContent())
            }
        }
        // The image is shifted up so it overlaps the top edge of the surface
        Image(
            painter = painterResource(AppIcons.emptySearchImage),
            contentDescription = null,
            modifier = Modifier
                .size(imageHeight)
                .offset(y = -emptySearchPadding)
                .clip(CircleShape)
                .align(Alignment.TopCenter),
        )
    }
}
