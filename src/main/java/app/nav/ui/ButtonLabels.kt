/*
 * Holds two reusable row-scoped composable lambdas. Each renders one string resource as Text, and
 * the start screen passes them as button content.
 */
package app.nav.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.foundation.layout.RowScope

object ButtonLabels {

    val primaryLabel: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(ResourceIds.primaryAction))
    }

    val secondaryLabel: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(ResourceIds.secondaryAction))
    }
}
