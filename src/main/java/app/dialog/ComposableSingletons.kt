/*
 * Holds the dialog lambdas as properties of one object, so each is built once and reused. There
 * are two RowScope button labels, for cancel and ok, and a no-receiver content block that draws
 * PromptContent.
 */
package app.dialog

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.nav.ui.ResourceIds

internal object ComposableSingletons{

    val `filledButtonLabelA`: @Composable RowScope.() -> Unit =
        @Composable  {
            Text(text = stringResource(ResourceIds.cancel))
        }

    val `filledButtonLabelB`: @Composable RowScope.() -> Unit =
        @Composable  {
            Text(text = stringResource(ResourceIds.ok))
        }

    /**
     * It has no RowScope receiver, unlike the labels, so it fits a plain composable content slot.
     */
    val dialogContentC : @Composable (() -> Unit) =
    @Composable {

        PromptContent()

    }


}
