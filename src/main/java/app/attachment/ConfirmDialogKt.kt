/*
 * Lays out a confirmation dialog as one centred column inside a Surface: badge, header, optional
 * message, optional caller content, a full-width confirm button, optional footnote, a divider and
 * a full-width dismiss button. The function holds no state of its own; the caller owns isLoading
 * and both callbacks and decides when the dialog goes away. Each optional part is left out
 * together with its own spacer when its argument is null.
 */
package app.attachment

import app.nav.ui.ResourceIds
import app.ui.components.PainterBadge
import app.ui.components.Size
import app.ui.components.clickableButton as ButtonFilled
import app.ui.components.outlinedButton
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextAlign
import ui.theme.Dimens
import ui.theme.textSecondaryColor

/**
 * Dialog surface with an icon, a header, an optional message and a confirm and a dismiss button.
 */
@Composable
fun showConfirmDialog(
  modifier: Modifier = Modifier,
  iconPainter: Painter,
  iconTint: Color,
  iconBg: Color,
  header: String,
  message: String? = null,
  confirmButtonText: AnnotatedString,
  dismissText: String = stringResource(ResourceIds.defaultDismissText),
  footnote: String? = null,
  onConfirm: () -> Unit = {},
  onDismiss: () -> Unit = {},
  isLoading: Boolean = false,
  extra: (@Composable ColumnScope.() -> Unit)? = null
) {
  Surface {
    // dialogContainer is applied before padding, so the padding sits inside whatever that modifier
    // sets; the top inset is twice the small spacing while the bottom is one small spacing.
    Column(
      modifier = modifier
        .dialogContainer()
        .padding(
          start = Dimens.spacingMedium,
          top = Dimens.spacingSmall * 2,
          end = Dimens.spacingMedium,
          bottom = Dimens.spacingSmall
        ),
      horizontalAlignment = Alignment.CenterHorizontally
    ) {
      // The badge takes the background colour before the tint
      PainterBadge(painter = iconPainter, color = iconBg, contentColor = iconTint)
      Spacer(modifier = Modifier.height(Dimens.contentSpacing))
      Text(text = header, style = MaterialTheme.typography.titleMedium)
      // A null message drops both the text and its leading spacer, so the header is followed
      // directly by the content spacing.
      if (message != null) {
        Spacer(modifier = Modifier.height(Dimens.spacingMedium))
        Text(text = message, textAlign = TextAlign.Center, style = MaterialTheme.typography.bodyMedium)
      }
      Spacer(modifier = Modifier.height(Dimens.contentSpacing))
      if (extra != null) {
        // extra runs in this column's scope, so it can use ColumnScope modifiers such as weight or
        // align; a block spacer then separates it from the confirm button.
        extra(this)
        Spacer(modifier = Modifier.height(Dimens.blockSpacing))
      }
      // isLoading reaches the confirm button as its third positional argument, while the dismiss
      // button below gets it as enabled = !isLoading.
      ButtonFilled(onConfirm, Modifier.fillMaxWidth(), isLoading, size = Size.LARGE) {
        Text(text = confirmButtonText)
      }
      // With a footnote, the gap between the confirm button and the divider is footnote spacing,
      // the text and section spacing; without one, a single content spacing fills that gap.
      if (footnote != null) {
        Spacer(modifier = Modifier.height(Dimens.footnoteSpacing))
        Text(
          text = footnote,
          modifier = Modifier.fillMaxWidth(),
          color = MaterialTheme.colorScheme.textSecondaryColor,
          style = MaterialTheme.typography.bodySmall
        )
        Spacer(modifier = Modifier.height(Dimens.sectionSpacing))
      } else {
        Spacer(modifier = Modifier.height(Dimens.contentSpacing))
      }
      // The divider closes off the confirm area, and block spacing then separates it from the
      // dismiss button.
      HorizontalDivider()
      Spacer(modifier = Modifier.height(Dimens.blockSpacing))
      // While isLoading is true the dismiss button is disabled too, so the dialog stays until the
      // request ends.
      outlinedButton(
        onDismiss,
        Modifier.fillMaxWidth(),
        size = Size.LARGE,
        enabled = !isLoading
      ) {
        Text(text = dismissText)
      }
    }
  }
}
