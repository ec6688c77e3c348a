/*
 * Holds one shared RowScope button-content lambda that shows a single localized text label, looked
 * up through ResourceIds.
 */
package app.attachment

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.nav.ui.ResourceIds

object ButtonIconSingletons {

    val outlinedButtonIconContent: @Composable RowScope.() -> Unit = {

        Text(text = stringResource(ResourceIds.outlinedButtonLabel))
    }
}
