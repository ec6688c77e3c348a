/*
 * Collects the preview composables as stored lambdas. surfaceLambda leads to a fixed-width Surface
 * whose content is previewContentLambda, which renders the sample auction details.
 */
package app.ui.components2

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

internal object PreviewLambdas {
    val surfaceLambda: @Composable () -> Unit = { SurfaceLambda.renderSurface() }
    val previewContentLambda: @Composable () -> Unit = { PreviewContentLambda.renderSampleData() }
    val dividerLambda: @Composable () -> Unit = { DividerLambda.renderDivider() }
    val buttonLambda: @Composable RowScope.() -> Unit = { ButtonLabelLambda.renderLabel(this) }
}
