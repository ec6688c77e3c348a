/*
 * Supplies a content lambda for Coil's SubcomposeAsyncImage that chooses what to draw from the
 * painter's current state. While the image loads it shows a 50 dp ActionButton centred in a Box.
 * On error it shows a CheckIndicator that fills the parent. In every other state it draws the
 * image itself.
 */
package app.attachment

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import components.LoadingIndicator as ActionButton
import app.ui.components.CheckIndicator
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageContent
import coil.compose.SubcomposeAsyncImageScope

object ImageLoadingSingletons {

    val imageLoadingContent: @Composable (SubcomposeAsyncImageScope.() -> Unit) = {

        when (painter.state) {
            is AsyncImagePainter.State.Loading -> {
                // Shown centred while the image is still loading
                Box(contentAlignment = Alignment.Center) {
                    ActionButton(
                        size = 50.dp,
                    )
                }
            }
            is AsyncImagePainter.State.Error -> {
                // matchParentSize is available because SubcomposeAsyncImageScope is a BoxScope, so
                // the indicator takes the image's own bounds.
                CheckIndicator(
                    Modifier.matchParentSize()
                )
            }
            else -> {
                // The else branch covers the Success and Empty states and draws the resolved
                // image.
                SubcomposeAsyncImageContent()
            }
        }
    }
}
