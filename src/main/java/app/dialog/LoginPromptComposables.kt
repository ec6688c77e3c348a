/*
 * Supplies the login prompt's content slots as composable lambdas: an info message for an
 * animated-visibility block, the filled button's label, and dialog content that shows LoginForm.
 * The text comes from string resources.
 */
package app.dialog

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.nav.ui.ResourceIds
import ui.theme.Dimens

internal object LoginPromptComposables {

    val animatedVisibilityContent: @Composable AnimatedVisibilityScope.() -> Unit = {
        InfoMessageScreen.showInfoMessage(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = Dimens.spacingMedium),
            header = stringResource(ResourceIds.loginPromptInfoHeader),
            message = stringResource(ResourceIds.loginPromptInfoMessage)
        )
    }

    val buttonFilledContent: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(id = ResourceIds.loginPromptButtonText))
    }

    /**
     * This lambda has no receiver, so it fits a plain composable slot, unlike the button and
     * animated lambdas above.
     */
    val dialogContent: @Composable () -> Unit = {
        LoginForm()
    }

}
