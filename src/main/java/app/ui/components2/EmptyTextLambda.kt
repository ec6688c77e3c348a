/*
 * Renders a Caption whose text is fixed here instead of passed in.
 */
package app.ui.components2

import androidx.compose.runtime.Composable

internal object EmptyTextLambda {
    @Composable
    fun renderEmptyText() {
        Caption(
            text = ""
        )
    }
}
