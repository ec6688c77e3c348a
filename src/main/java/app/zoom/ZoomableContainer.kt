/*
 * Keeps a page's scale and pan in three Animatables inside ZoomState and applies them to a Box
 * through a graphics layer. Transform gestures on the Box launch coroutines that call changeScale
 * with the current scale times the gesture's zoom and the current offset plus its pan. The
 * graphics layer reads scaleValue and offset back when it draws. rememberZoomState keeps one
 * ZoomState across recompositions.
 */
package app.zoom

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import kotlinx.coroutines.launch

/** Scale and pan of one zoomable page; a scale of 1 or less shows the content as laid out. */
class ZoomState(private val maxScale: Float = 5f) {
    private val scale = Animatable(1f)
    private val offsetX = Animatable(0f)
    private val offsetY = Animatable(0f)

    val scaleValue: Float get() = scale.value
    val offset: Offset get() = Offset(offsetX.value, offsetY.value)

    /** Sets the scale (kept within 1..maxScale) and the pan; at scale 1 the pan is dropped. */
    suspend fun changeScale(targetScale: Float, position: Offset) {
        // With maxScale 5, a pinch that would take scale 4 to 6 stops at 5, and one that would
        // take 1 below 1 stays at 1.
        val newScale = targetScale.coerceIn(1f, maxScale)
        scale.snapTo(newScale)
        // At scale 1 the pan resets to zero, so zooming fully out recentres the content.
        offsetX.snapTo(if (newScale == 1f) 0f else position.x)
        offsetY.snapTo(if (newScale == 1f) 0f else position.y)
    }
}

@Composable
fun rememberZoomState(): ZoomState = remember { ZoomState() }

/** Pinch to zoom and pan the content while zoomEnabled. */
@Composable
fun ZoomableContainer(
    modifier: Modifier = Modifier,
    zoomState: ZoomState,
    zoomEnabled: Boolean = true,
    content: @Composable BoxScope.() -> Unit
) {
    val scope = rememberCoroutineScope()
    val gestures = if (zoomEnabled) Modifier.pointerInput(zoomState) {
        detectTransformGestures { _, pan, zoom, _ ->
            scope.launch { zoomState.changeScale(zoomState.scaleValue * zoom, zoomState.offset + pan) }
        }
    } else Modifier
    Box(
        modifier = modifier.then(gestures).graphicsLayer {
            scaleX = zoomState.scaleValue
            scaleY = zoomState.scaleValue
            translationX = zoomState.offset.x
            translationY = zoomState.offset.y
        },
        contentAlignment = Alignment.Center,
        content = content
    )
}
