/*
 * Wraps FilledButtonIconLambda's icon-and-label content in one lambda, created once with the
 * object, which the getter returns unchanged on every call.
 */
package app.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

object FilledButtonIconLambdas {

    private val filledButtonIconContent: @Composable RowScope.() -> Unit = {
        with(FilledButtonIconLambda) { renderFilledButtonIcon() }
    }

    fun getFilledButtonIconContent(): @Composable RowScope.() -> Unit {
        return filledButtonIconContent
    }
}
