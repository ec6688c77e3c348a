/*
 * Supplies the submit button's row content, a lambda that shows the submit-label string.
 * getFilledButtonContent returns it, and TextFieldFormContent passes it into clickableButton.
 */
package app.search.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.TextFieldValue
import app.nav.ui.ResourceIds

object FormComposables{
    private val filledButtonContent: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(ResourceIds.submitButtonLabel))
    }

    private val defaultContent: @Composable () -> Unit = {
        TextFieldWithValidation(
            textValue = TextFieldValue(""),
            onTextValueChange = {},
            enabled = false
        )
    }

    /**
     * Returns the stored lambda itself, so each call yields the same instance.
     */
    fun getFilledButtonContent():  @Composable  RowScope.() -> Unit = filledButtonContent
}
