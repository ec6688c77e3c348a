/*
 * Holds one RowScope composable lambda that shows the rename_sheet_button string; RenameSheet
 * passes it as its button's content.
 */
package app.textfield

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import se.talrorio.app.android.R

object ButtonFilledPreviewTwo {
  val preview: @Composable RowScope.() -> Unit =  { Text(stringResource(R.string.rename_sheet_button)); }
}
