/*
 * Hosts the settings screen as Compose content inside a fragment. The composition collects the
 * view model state, holds an editable title and polls the injected preference store every 300 ms.
 * It passes these, with the window size class, the fragment and the view, to SettingsContent,
 * which writes back through the two setter lambdas. When the view is destroyed, the status bar
 * colour is set again.
 */
package se.talrorio.app.android.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.material3.windowsizeclass.ExperimentalMaterial3WindowSizeClassApi
import androidx.compose.material3.windowsizeclass.calculateWindowSizeClass
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.extensions.setStatusBarColor
import app.nav.ui.ResourceIds
import app.translation.TranslationPrefs
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow
import org.koin.android.ext.android.inject
import se.talrorio.app.android.R
import settings.viewmodel.NotificationSettingsViewModel
import ui.theme.ThemeContent

/**
 * Fragment for managing user preferences and settings.
 */
class SettingsFragment : Fragment() {

    /**
     * Built on first access without locking. The NONE mode relies on that first read happening on
     * one thread, here the composition's.
     */
    private val settingsViewModel: NotificationSettingsViewModel by lazy(LazyThreadSafetyMode.NONE, NotificationSettingsFragment.NotificationViewModelProvider(this, null, NotificationSettingsFragment.NavControllerProvider(this, R.id.settings_graph), null, null))
    private val settingsStore : TranslationPrefs by inject()

    @OptIn(ExperimentalMaterial3WindowSizeClassApi::class)
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // Ties disposal of the composition to the view tree's lifecycle owner, which for a
            // fragment is its view lifecycle, instead of to the view detaching.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                val state by settingsViewModel.state.collectAsStateWithLifecycle()
                // Starts from the string resource. remember keeps SettingsContent's edits across
                // recompositions but not when the view is recreated.
                var title by remember { mutableStateOf(getString(ResourceIds.__app_settings__)) }
                
                // Re-reads the preference every 300 ms
                val isEnabled by flow {
                    while (true) {
                        emit(settingsStore.isEnabled())
                        delay(300)
                    }
                }.collectAsStateWithLifecycle(initialValue = settingsStore.isEnabled())
                // Keyed on isEnabled, so a change in the polled value resets the switch to it and
                // overwrites any toggle made through the setter.
                var switchState by remember(isEnabled) { mutableStateOf(isEnabled) }

                val windowSizeClass = calculateWindowSizeClass(requireActivity())
                
                ThemeContent {
                    SettingsContent(
                        windowSizeClass,
                        this@SettingsFragment,
                        state,
                        title,
                        { title = it },
                        switchState,
                        { switchState = it },
                        this@apply
                    )
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        setStatusBarColor(R.color.status_bar)
    }
}
