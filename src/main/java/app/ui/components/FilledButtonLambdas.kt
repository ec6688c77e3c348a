/*
 * Holds shared composable lambdas for filled buttons: a label-only row content handed out by the
 * getter, and a progressIndicator slot that delegates to ProgressIndicatorLambda.
 */
package app.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

object FilledButtonLambdas {

    private val filledButtonContent: @Composable RowScope.() -> Unit = {
        with(FilledButtonTextLambda) { renderFilledButtonText() }
    }

    val progressIndicator: @Composable () -> Unit = {
        ProgressIndicatorLambda.renderProgressIndicator()
    }

    fun getFilledButtonContent(): @Composable RowScope.() -> Unit {
        return filledButtonContent
    }
}
