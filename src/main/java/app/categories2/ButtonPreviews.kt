/*
 * Holds composable lambdas that show fixed sample content. Two row-scoped lambdas each show one
 * string resource as text, and a third shows FilterDialog with a default Filters instance. Each
 * lambda only forwards to a nested object's render function.
 */
package app.categories2

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.nav.ui.ResourceIds
import se.talrorio.app.search.domain.Filters

private object ButtonPreviews {
  /**
   * Hands its RowScope receiver on as the scope argument.
   */
  val firstButtonPreview: @Composable RowScope.() -> Unit = { FirstButtonContent.render(this) }
  val secondButtonPreview: @Composable RowScope.() -> Unit = { SecondButtonContent.render(this) }
  val filtersPreview: @Composable () -> Unit = { FiltersContent.render() }

  private object FirstButtonContent {
    @Composable
    fun render(scope: RowScope) {
      Text(stringResource(ResourceIds.primaryButtonLabel))
    }
  }

  private object SecondButtonContent {
    @Composable
    fun render(scope: RowScope) {
      Text(stringResource(ResourceIds.secondaryButtonLabel))
    }
  }

  private object FiltersContent {
    @Composable
    fun render() {
      FilterDialog(initialSelection = Filters())
    }
  }
}
