/*
 * Supplies three composable slot lambdas for a subcomposed async image, one for each painter
 * state: loading, success and error. Each runs inside SubcomposeAsyncImageScope, so a caller
 * passes them as that image's per-state content.
 */
package app.gallery

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageContent
import coil.compose.SubcomposeAsyncImageScope
import app.ui.components.CheckIndicator
import androidx.compose.material3.CircularProgressIndicator

object ImageSlots {

    /**
     * The white spinner sits centred in a fixed 40 dp box, not one sized to the image, so the
     * placeholder stays small while loading.
     */
    val loadingSlot: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit =
        {
            Box(
                modifier = Modifier.size(40.dp),
                contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator(
                    color = Color.White
                )
            }
        }

    /**
     * Draws the loaded painter itself; without SubcomposeAsyncImageContent a successful load would
     * show nothing.
     */
    val successSlot: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Success) -> Unit =
        {
            SubcomposeAsyncImageContent()
        }

    /**
     * On a failed load the indicator fills the parent, drawn with checked = false.
     */
    val errorSlot: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Error) -> Unit =
        {
            CheckIndicator(
                modifier = Modifier.matchParentSize(),
                checked = false
            )
        }

}
