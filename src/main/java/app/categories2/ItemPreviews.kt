/*
 * Provides one lazy-list item lambda. It draws a divider in the theme's successColor, inset
 * horizontally by Dimens.large, followed by vertical space of Dimens.sectionSpacing.
 */
package app.categories2

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import ui.theme.Dimens
import ui.theme.successColor

private object ItemPreviews {
  val itemPreview: @Composable LazyItemScope.() -> Unit = { ItemPreviewContent.render(this) }

  private object ItemPreviewContent {
    @Composable
    fun render(scope: LazyItemScope) {
      // Padding comes after fillMaxWidth, so the item takes the full width but the drawn line is
      // that width minus Dimens.large on each side.
      HorizontalDivider(
        modifier = Modifier
          .fillMaxWidth()
          .padding(horizontal = Dimens.large),
        color = MaterialTheme.colorScheme.successColor
      )
      Spacer(Modifier.height(Dimens.sectionSpacing))
    }
  }
}
