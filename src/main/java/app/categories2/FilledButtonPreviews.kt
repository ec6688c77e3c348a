/*
 * Keeps two composable lambdas for sample content. A row-scoped one shows one string resource as
 * text, and the other shows ValidatedTextField with a default SearchParametersUiState. Each
 * forwards to a nested object's render function.
 */
package app.categories2

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.nav.ui.ResourceIds
import app.search.SearchParametersUiState

private object FilledButtonPreviews {
  val filledButtonPreview: @Composable RowScope.() -> Unit = { FilledButtonContent.render(this) }
  val dialogPreview: @Composable () -> Unit = { DialogContent.render() }

  private object FilledButtonContent {
    @Composable
    fun render(scope: RowScope) {
      Text(stringResource(ResourceIds.filledButtonLabel))
    }
  }

  private object DialogContent {
    @Composable
    fun render() {
      ValidatedTextField(parameters = SearchParametersUiState())
    }
  }
}
