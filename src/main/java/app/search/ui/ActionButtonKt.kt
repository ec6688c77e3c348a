/*
 * Draws an elevated surface holding a read-only text field that shows only a placeholder label, so
 * the whole field acts as a button and forwards taps to the caller's onClick.
 */
package app.search.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.TextFieldValue
import app.nav.ui.ResourceIds
import app.ui.list.ValueTextField
import app.extensions.clickableNoIndication
import ui.theme.Dimens

@Composable
internal fun ActionButton(modifier: Modifier = Modifier, onClick: () -> Unit = ::noOp) {
  // The 3.dp shadow lifts the bar above nearby content, and its surface and onSurface colours
  // follow the current MaterialTheme.
  Surface(
    modifier = modifier,
    color = MaterialTheme.colorScheme.surface,
    contentColor = MaterialTheme.colorScheme.onSurface,
    shadowElevation = 3.dp,
  ) {
    val padding = Dimens.contentPadding
    // The padding sits inside the Surface, so the shadowed area extends past the field by
    // Dimens.contentPadding on each side.
    Box(modifier = Modifier.padding(padding)) {
      // Non-editable field: input is ignored and taps go to onClick.
      ValueTextField(
        modifier =
          Modifier
            .fillMaxWidth()
            .clickableNoIndication { onClick() }
            .navigationBarsPadding(),
        value = TextFieldValue(""),
        enabled = false,
        onValueChange = {},
        placeholder = stringResource(ResourceIds.actionButtonLabel),
      )
    }
  }
}

/**
 * Default for onClick, so a caller may omit it and taps then do nothing.
 */
private fun noOp() {}
