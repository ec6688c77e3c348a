/*
 * Wraps the sample auction content in a Surface that is 350 dp wide and colored from the theme's
 * color scheme.
 */
package app.ui.components2

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object SurfaceLambda {
    @Composable
    fun renderSurface() {
        // The content comes from PreviewLambdas.previewContentLambda, so changing that field
        // changes what this surface shows.
        Surface(
            modifier = Modifier.width(350.dp),
            color = MaterialTheme.colorScheme.A,
            content = PreviewLambdas.previewContentLambda
        )
    }
}
