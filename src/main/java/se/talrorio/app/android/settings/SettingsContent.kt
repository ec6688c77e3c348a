package se.talrorio.app.android.settings

import android.view.View
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.windowsizeclass.WindowSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.Fragment
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.findNavController
import app.extensions.navigateSafe
import app.nav.ui.ResourceIds
import app.settings.ui.LanguageSelector
import app.translation.TranslationPrefs
import app.ui.components.LabeledToggle
import app.ui.setAppLanguage
import languages.LanguageOption
import org.koin.android.ext.android.get
import se.talrorio.app.android.R
import settings.viewmodel.NotificationSettingsIntent
import settings.viewmodel.SettingsViewState
import ui.theme.Dimens

/**
 * The settings page: dark mode, the app language with the translation setting, and the link to
 * the notification settings (shown with a signed-in user). The dark mode goes to the settings
 * graph's view model; the translation switch is held by the caller, switching it on asks for
 * consent in the translation sheet and switching it off stores it at once.
 */
@Composable
fun SettingsContent(
    windowSizeClass: WindowSizeClass,
    fragment: Fragment,
    state: SettingsViewState,
    title: String,
    onTitleChange: (String) -> Unit,
    translationEnabled: Boolean,
    onTranslationChange: (Boolean) -> Unit,
    hostView: View,
) {
    // Remembered, so the view model is built once and not on every recomposition. The nav
    // controller is scoped to the settings graph, so the dark mode reaches that graph's view
    // model.
    val viewModel = remember {
        NotificationSettingsFragment.NotificationViewModelProvider(
            fragment, null, NotificationSettingsFragment.NavControllerProvider(fragment, R.id.settings_graph), null, null
        ).invoke()
    }
    // Action-only directions carry no arguments, so these destinations must need none.
    val navigate = { id: Int -> hostView.findNavController().navigateSafe(ActionOnlyNavDirections(id)) }
    Column {
        // The caller's switch is updated first in both cases. Switching on only opens the consent
        // sheet and stores nothing here. Switching off writes false to TranslationPrefs at once.
        LanguageSelector(
            modifier = Modifier.weight(1f),
            titleRes = R.string.google_translate_tooltip,
            state = state,
            onAction = { hostView.findNavController().popBackStack() },
            onDismiss = { navigate(R.id.action_settingsFragment_to_notificationSettingsFragment) },
            languages = listOf(LanguageOption("sv", "Svenska"), LanguageOption("en", "Engelska")),
            currentLanguage = stringResource(ResourceIds.currentLanguage),
            isEnabled = translationEnabled,
            onBooleanChange = { enabled ->
                onTranslationChange(enabled)
                if (enabled) navigate(R.id.action_settingsFragment_to_translationSheet) else fragment.get<TranslationPrefs>().setAutoTranslateEnabled(false)
            },
            onLanguageChange = { setAppLanguage(it) },
        )
        // The toggle shows the stored state; a change goes through the view model's intent, not
        // local state.
        LabeledToggle(
            modifier = Modifier.padding(Dimens.horizontalPadding),
            text = stringResource(R.string.settings_dark_mode),
            checked = state.darkModeEnabled,
            onValueChange = { viewModel.handleIntent(NotificationSettingsIntent.SetDarkMode(it)) },
        )
    }
}
