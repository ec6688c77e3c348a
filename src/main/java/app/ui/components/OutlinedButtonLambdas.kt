/*
 * Exposes OutlinedButtonContentLambda's row as one lambda, built once with the object; every call
 * to the getter returns that same instance.
 */
package app.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

object OutlinedButtonLambdas {

    private val outlinedButtonContent: @Composable RowScope.() -> Unit = {
        with(OutlinedButtonContentLambda) { renderOutlinedButtonContent() }
    }

    fun getOutlinedButtonContent(): @Composable RowScope.() -> Unit {
        return outlinedButtonContent
    }
}
