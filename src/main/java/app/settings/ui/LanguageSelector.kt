package app.settings.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.window.Dialog
import app.ui.components.TopBarAction
import app.ui.components.CollapsingNavBarContent
import languages.LanguageOption
import languages.LanguageSelector as LanguageMenu
import se.talrorio.app.android.R
import settings.viewmodel.SettingsViewState
import ui.theme.Dimens
import ui.theme.onSurfaceColor
import ui.theme.surfaceColor
import app.profile.drawExpandableItem

/**
 * A composable function that creates a language selector UI element.
 *
 * @param modifier The modifier to be applied to the top bar layout.
 * @param titleRes The resource ID passed to the Google Translate tooltip dialog.
 * @param state The current state of the settings view.
 * @param onAction Called by the top bar action.
 * @param onDismiss Called by the row shown when the state has a user.
 * @param onSelectionChange A selection change callback; the content does not use it.
 * @param languages A list of available language options.
 * @param currentLanguage The currently selected language.
 * @param isEnabled Passed on to the language menu.
 * @param onBooleanChange Passed on to the language menu.
 * @param onLanguageChange Passed on to the language menu.
 */
@Composable
fun LanguageSelector(
	modifier: Modifier = Modifier,
	titleRes: Int,
	state: SettingsViewState,
	onAction: () -> Unit = {},
	onDismiss: () -> Unit = {},
	onSelectionChange: (Boolean) -> Unit = {},
	languages: List<LanguageOption>,
	currentLanguage: String,
	isEnabled: Boolean,
	onBooleanChange: (Boolean) -> Unit = {},
	onLanguageChange: (String) -> Unit = {}
) {
	// Dialog visibility is held only in this composition; remember keeps it across recompositions
	// but not after the screen leaves composition.
	var showGoogleTranslateTooltip by remember { mutableStateOf(false) }
	// Set true by the language menu's Google icon callback and reset on the dialog's dismiss
	// request.
	if(showGoogleTranslateTooltip) {
		Dialog(
			onDismissRequest = { showGoogleTranslateTooltip = false },
			content = LanguageComposables.IconLabelContent
		)
	}
	Surface(
		color = MaterialTheme.colorScheme.surfaceColor,
		contentColor = MaterialTheme.colorScheme.onSurfaceColor
	) {
		// Built on every recomposition of the surface content, with icon and description resolved
		// from resources here.
		val topBarAction: TopBarAction = TopBarAction(
			iconPainter = painterResource(R.drawable.ic_top_bar_action),
			contentDescription = stringResource(R.string.top_bar_action),
			onClick = onAction
		)
		// The caller's modifier goes to the top bar layout, not to the surface; content scrolls
		// under a small title.
		CollapsingNavBarContent(
			title = stringResource(R.string.language_settings_title),
			modifier = modifier,
			navigationAction = topBarAction,
		) {
			Column(
				verticalArrangement = Arrangement.Top,
				horizontalAlignment = Alignment.Start,
				modifier = Modifier.fillMaxWidth()
			) {
				// The user row and its leading spacer appear only when a user is present, so
				// without one the menu sits one section spacing higher.
				if(state.user != null) {
					Spacer(
						modifier = Modifier.height(Dimens.sectionSpacing)
					)
					drawExpandableItem(
						onClick = onDismiss,
						icon = R.drawable.ic_user_action,
						text = stringResource(R.string.user_action)
					)
				}
				Spacer(
					modifier = Modifier.height(Dimens.sectionSpacing)
				)
				// Selections go to onLanguageChange rather than onSelectionChange, and isEnabled
				// decides whether the menu shows its icon.
				LanguageMenu(
					modifier = Modifier.padding(horizontal = Dimens.horizontalPadding),
					languages = languages,
					currentLanguage = currentLanguage,
					onLanguageSelected = onLanguageChange,
					checked = isEnabled,
					onToggle = onBooleanChange,
					onAction = { showGoogleTranslateTooltip = true },
				)
			}
		}
	}
}
