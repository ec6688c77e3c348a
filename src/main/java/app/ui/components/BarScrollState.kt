package app.ui.components

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource

/**
 * Scroll state of the collapsing nav bar in NavBarKt. The collapsed height is the bar's offset,
 * from 0 (fully shown) down to the limit given by setHeight (fully scrolled away); the expanded
 * height is how far the content under the bar has scrolled. Both are snapshot state, so the bar
 * recomposes as they change.
 */
class BarScrollState(
    val initiallyExpanded: Boolean,
    val overContent: Boolean,
) {
    private var heightLimit by mutableFloatStateOf(0f)
    private var barOffset by mutableFloatStateOf(0f)
    private var contentOffset by mutableFloatStateOf(0f)

    /** Sets how far the bar can scroll away; a negative value, minus the bar height. */
    fun setHeight(limit: Float) {
        heightLimit = limit
        // Re-clamps the current offset to a new limit. For example, limit -80 with offset -120
        // gives -80. coerceIn throws if the limit is above 0.
        barOffset = barOffset.coerceIn(heightLimit, 0f)
    }

    fun getCollapsedHeight(): Float = barOffset

    fun getExpandedHeight(): Float = contentOffset

    val nestedScrollConnection: NestedScrollConnection = object : NestedScrollConnection {
        override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
            // The bar moves with every drag before the content does, so it hides on scrolling up
            // and comes back on scrolling down.
            val previous = barOffset
            // For example, limit -100, offset -90 and a drag of -30 gives -100.
            barOffset = (barOffset + available.y).coerceIn(heightLimit, 0f)
            // The whole vertical delta counts as consumed whenever the bar moved at all, even
            // partly, so the content does not scroll in that pass.
            return if (previous != barOffset) available.copy(x = 0f) else Offset.Zero
        }

        override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset {
            // Sums the scroll the content consumed, with the same sign as the drag.
            contentOffset += consumed.y
            // Nothing is taken from the leftover scroll.
            return Offset.Zero
        }
    }
}
