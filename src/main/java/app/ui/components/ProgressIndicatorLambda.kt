/*
 * renderProgressIndicator draws renderActionButton with all of its default arguments.
 */
package app.ui.components

import androidx.compose.runtime.Composable

internal object ProgressIndicatorLambda {

    @Composable
    fun renderProgressIndicator() {
        renderActionButton()
    }
}
