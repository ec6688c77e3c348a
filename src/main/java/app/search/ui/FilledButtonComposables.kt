/*
 * Keeps one button-row lambda that shows the filled-button label string and hands it out through
 * getFilledButtonContent.
 */
package app.search.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.nav.ui.ResourceIds

object FilledButtonComposables{
    /**
     * The RowScope receiver lets this lambda serve directly as a button's row content.
     */
    private val filledButtonContent: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(ResourceIds.filledButtonLabel))
    }

    private val defaultContent: @Composable () -> Unit = {
        showEmptyState()
    }

    fun getFilledButtonContent():  @Composable  RowScope.() -> Unit = filledButtonContent
}
