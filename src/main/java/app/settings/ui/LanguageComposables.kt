package app.settings.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import languages.LanguageOption
import preview.PreviewTitle
import se.talrorio.app.android.R
import settings.viewmodel.SettingsViewState
import ui.theme.Dimens

/**
 * Object LanguageComposables contains composable functions for
 * displaying language-related UI components.
 *
 * @property IconLabelContent composable function that displays a Column containing the
 * Google Translate icon and its tooltip text.
 * @property PreviewContent composable function that provides a preview for
 * the language selector component.
 */
object LanguageComposables {
	/**
	 * Shown as the content of the Google Translate tooltip dialog opened from LanguageSelector.
	 */
	val IconLabelContent: @Composable () -> Unit = {
		Column(
			verticalArrangement = Arrangement.Top,
			horizontalAlignment = Alignment.Start
		) {
			// No content description, since the tooltip text below carries the meaning; height is
			// fixed at 14 dp.
			Image(
				painter = painterResource(R.drawable.ic_google_translate),
				contentDescription = null,
				contentScale = ContentScale.FillHeight,
				modifier = Modifier.height(14.dp)
			)
			Spacer(
				modifier = Modifier.height(Dimens.iconTextSpacing)
			)
			Text(
				text = stringResource(R.string.google_translate_tooltip),
				style = MaterialTheme.typography.bodySmall
			)
		}
	}

	/**
	 * Preview sample with two options and English selected; callbacks not given here keep their
	 * empty defaults.
	 */
	val PreviewContent: @Composable () -> Unit = {
		LanguageSelector(
			Modifier.fillMaxWidth(),
			titleRes = PreviewTitle.titleRes,
			state = SettingsViewState(true),
			languages = listOf(
				LanguageOption("sv", "Svenska"),
				LanguageOption("en", "Engelska")
			),
			currentLanguage = "en",
			isEnabled = true,
			onSelectionChange = {}
		)
	}
}
