package app.ui.home

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.MutableFloatState
import kotlinx.coroutines.delay

/**
 * Scrolls to the text field position after a short delay.
 */
internal suspend fun ScrollState.DelayedScrollEffect(
    textFieldY: MutableFloatState,
) {
    // The wait lets layout settle before the stored position is read.
    delay(300)
    // The position is truncated to whole pixels; animateScrollTo clamps it to the scrollable
    // range.
    animateScrollTo(textFieldY.floatValue.toInt())
}
