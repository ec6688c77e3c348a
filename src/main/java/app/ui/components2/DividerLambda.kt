/*
 * Renders an InfoCard stretched to the full available width, kept in an object so stored lambdas
 * can reference it.
 */
package app.ui.components2

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.ui.Modifier
import app.attachment.InfoCard

internal object DividerLambda {
    @Composable
    fun renderDivider() {
        InfoCard(modifier = Modifier.fillMaxWidth())
    }
}
