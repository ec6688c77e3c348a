package app.settings.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import se.talrorio.app.android.R

/**
 * A class that holds composable functions to be used in the filled button component.
 *
 * @property LabelContent A composable function that displays the label text of the button.
 */
object ButtonComposables {
	/**
	 * The RowScope receiver lets this be passed straight into a button's content slot; the label
	 * is resolved at composition.
	 */
	val LabelContent: @Composable RowScope.() -> Unit = {
		Text(
			text = stringResource(R.string.button_label)
		)
	}
}
