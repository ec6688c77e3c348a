/*
 * Renders a filled button's text label; the RowScope receiver lets it be called only from row
 * content, such as a button slot.
 */
package app.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import se.talrorio.app.android.R

internal object FilledButtonTextLambda {

    @Composable
    fun RowScope.renderFilledButtonText() {
        Text(
            text = stringResource(R.string.filled_button_label),
        )
    }
}
