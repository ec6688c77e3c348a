/*
 * Listens for taps in this pointer input scope and clears focus through the given focus manager on
 * every tap, until cancelled.
 */
package app.ui.home

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.input.pointer.PointerInputScope

/**
 * Clears focus when the content is tapped.
 */
internal suspend fun PointerInputScope.ClearFocusEffect(
    focusRequester: FocusManager,
) {
    detectTapGestures(
        onTap = {
            focusRequester.clearFocus()
        },
    )
}
