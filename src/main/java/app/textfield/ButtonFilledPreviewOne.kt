/*
 * Holds one RowScope composable lambda that shows the ai_settings_save_search string; DeleteSheet
 * passes it as its button's content.
 */
package app.textfield

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import se.talrorio.app.android.R

object ButtonFilledPreviewOne {

   val preview: @Composable RowScope.() -> Unit = {
       Text(stringResource(R.string.ai_settings_save_search))
   }
}
