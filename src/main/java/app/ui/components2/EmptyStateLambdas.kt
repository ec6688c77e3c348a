/*
 * Holds composable lambdas as object fields so each read returns the same instance; the
 * row-receiver lambda forwards its scope.
 */
package app.ui.components2

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

internal object EmptyStateLambdas {
    val buttonWithIconLambda: @Composable RowScope.() -> Unit =
        { ButtonWithIconLambda.renderButtonWithIcon(this) }

    val emptyTextLambda: @Composable () -> Unit = { EmptyTextLambda.renderEmptyText() }
}
