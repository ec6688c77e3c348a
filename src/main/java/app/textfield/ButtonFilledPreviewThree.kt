/*
 * Holds one RowScope composable lambda that renders the filled_button_caption string as Text,
 * shaped for a button's content slot.
 */
package app.textfield

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import se.talrorio.app.android.R

object ButtonFilledPreviewThree {
    val preview: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.filled_button_caption)) }
}
