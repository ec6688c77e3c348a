/*
 * Renders the localized sign-in string as plain button text. It takes a RowScope so a row-receiver
 * content lambda can call it.
 */
package app.ui.components2

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import se.talrorio.app.android.R

internal object ButtonLabelLambda {
    @Composable
    fun renderLabel(scope: RowScope) {
        Text(text = stringResource(id = R.string.sign_in))
    }
}
