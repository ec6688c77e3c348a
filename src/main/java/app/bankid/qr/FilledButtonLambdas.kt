/*
 * Holds reusable composable slot lambdas. The two row-scoped lambdas each show one string resource
 * as a button label, and the preview lambda calls showActionButtons.
 */
package app.bankid.qr

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.nav.ui.ResourceIds

object FilledButtonLambdas {

    val firstLabelLambda: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(id = ResourceIds.firstButtonLabel))
    }

    val secondLabelLambda: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(id = ResourceIds.secondButtonLabel))
    }

    val previewLambda: @Composable () -> Unit = {
        showActionButtons()
    }
}
