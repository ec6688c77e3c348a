/*
 * Shows a screen for editing notification settings, combining view model state with the system
 * push permission status. The view model is resolved in the back stack entry of settings_graph, so
 * it is shared across that graph and outlives this fragment while the graph stays on the back
 * stack. onCreate builds the PermissionManager and requests a load, and onResume re-reads the
 * permission into a local flow. The composable collects both flows and turns user actions into
 * view model intents or PermissionManager calls. Save results come back as events, which become
 * snackbar messages posted to the app-wide store, and a successful save also pops this screen.
 */
package se.talrorio.app.android.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.material3.windowsizeclass.ExperimentalMaterial3WindowSizeClassApi
import androidx.compose.material3.windowsizeclass.calculateWindowSizeClass
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.NavBackStackEntry
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import org.koin.core.qualifier.Qualifier
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersHolder
import se.talrorio.app.android.R
import org.koin.android.ext.android.getKoinScope
import app.ui.PermissionManager
import app.ui.NotificationStatus
import app.ui.createErrorBanner
import app.settings.ui.NotificationSettingsScreen
import android.content.Intent
import app.ui.components.SnackbarMessage
import app.ui.components.Severity
import app.extensions.setStatusBarColor
import se.talrorio.app.android.TalrorioApp
import kotlinx.coroutines.flow.MutableStateFlow as MutableState
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import settings.viewmodel.NotificationSettingsIntent
import settings.viewmodel.NotificationSettingsViewModel
import settings.viewmodel.SaveNotificationSettingsResult
import ui.theme.ThemeContent
import org.koin.androidx.viewmodel.resolveViewModel

class NotificationSettingsFragment : Fragment() {

    /**
     * Looked up only when invoked; getBackStackEntry throws IllegalArgumentException if
     * settings_graph is not on the back stack at that moment.
     */
    class NavControllerProvider(private val fragment: Fragment, private val destinationId: Int) : () -> NavBackStackEntry {
        override fun invoke(): NavBackStackEntry = fragment.findNavController().getBackStackEntry(destinationId)
    }

    // Resolves the view model in the store of the navigation graph's back stack entry.
    class NotificationViewModelProvider(
        fragment: Fragment,
        name: Qualifier?,
        navControllerProvider: () -> Any,
        extrasProducer: (() -> CreationExtras)?,
        factoryProducer: (() -> ParametersHolder)?
    ) : () -> NotificationSettingsViewModel {

        private val fragment: Fragment
        private val name: Qualifier?
        private val ownerProducer: () -> Any
        private val extrasProducer: (() -> CreationExtras)?
        private val factoryProducer: (() -> ParametersHolder)?

        init {
            this.fragment = fragment
            this.name = name
            this.ownerProducer = navControllerProvider
            this.extrasProducer = extrasProducer
            this.factoryProducer = factoryProducer
        }

        @OptIn(KoinInternalApi::class)
        override fun invoke(): NotificationSettingsViewModel {
            // The cast holds for a NavBackStackEntry, which is a ViewModelStoreOwner, and would
            // throw ClassCastException for any other owner.
            val store = (ownerProducer() as ViewModelStoreOwner).viewModelStore
            // Falls back to the fragment's default extras, not the back stack entry's.
            val extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras
            val scope = fragment.getKoinScope()
            return resolveViewModel(NotificationSettingsViewModel::class, store, null, extras, name, scope, factoryProducer)
        }
    }

    /**
     * Assigned in onCreate; onResume and the UI callbacks rely on onCreate having run first.
     */
    private lateinit var permissionManager: PermissionManager

    private val viewModelLazy = lazy(
        LazyThreadSafetyMode.NONE,
        NotificationViewModelProvider(this, null, NavControllerProvider(this, R.id.settings_graph), null, null)
    )

    private val viewModel: NotificationSettingsViewModel
        get() = viewModelLazy.value

    /**
     * Starts as GRANTED and holds that value only until the first onResume replaces it with the
     * real status.
     */
    private val permissionState = MutableState(NotificationStatus.GRANTED)

    /**
     * Maps a save result to a message: success gives a SUCCESS snackbar, failure gives an error
     * banner built from the event's error, and any other result returns early without showing
     * anything.
     */
    private fun showEventMessage(event: SaveNotificationSettingsResult) {
        val message = when (event) {
            is SaveNotificationSettingsResult.SaveNotificationSettingsSuccess -> SnackbarMessage(
                message = getString(R.string.notification_settings_saved),
                type = Severity.SUCCESS
            )

            is SaveNotificationSettingsResult.SaveNotificationSettingsFailed -> createErrorBanner(
                requireContext(),
                getString(R.string.notification_settings_save_failed),
                event.error
            )

            else -> null
        } ?: return

        // Uses the activity's scope because the fragment may be popped right after a successful
        // save; if the activity is already gone, the message is dropped.
        activity?.lifecycleScope?.launch {
            TalrorioApp.sharedStore.showSnackbar(message)
        }
    }

    override fun onResume() {
        super.onResume()
        // The permission may have been changed in the system settings meanwhile.
        permissionState.update { permissionManager.getNotificationStatus() }
    }

    override fun onStart() {
        super.onStart()
        setStatusBarColor(R.color.status_bar)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        permissionManager = PermissionManager(this)
        // Reading viewModel here resolves it, which needs settings_graph on the back stack;
        // loading in onCreate rather than onCreateView keeps view recreation from reloading.
        viewModel.handleIntent(NotificationSettingsIntent.LoadNotificationSettings)
    }

    @OptIn(ExperimentalMaterial3WindowSizeClassApi::class)
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        val view = ComposeView(requireContext())

        view.setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
        )

        view.setContent {

            // Recomputed from the activity's window, so rotation or resizing changes the layout
            // width class.
            val windowSizeClass = calculateWindowSizeClass(requireActivity())

            val state by viewModel.state.collectAsStateWithLifecycle()
            val permState by permissionState.collectAsStateWithLifecycle()

            // The constant key starts the collector once for this composition; collectLatest
            // cancels handling of an event when a newer one arrives.
            LaunchedEffect(true) {
                // On success the screen is popped first, and the message, posted through the
                // activity scope, still appears afterwards.
                viewModel.events.collectLatest { event ->
                    if (event is SaveNotificationSettingsResult.SaveNotificationSettingsSuccess) view.findNavController().popBackStack()
                    showEventMessage(event)
                }
            }

            ThemeContent {
                // onPushAction refreshes the status in the permission callback, while
                // onOpenAppSettings relies on onResume to pick up changes made in system settings.
                NotificationSettingsScreen(
                    windowWidthSizeClass = windowSizeClass.widthSizeClass,
                    username = state.user?.name.orEmpty(),
                    state = state.notifications,
                    pushPermissionState = permState,
                    onBack = { view.findNavController().popBackStack() },
                    onRetry = { viewModel.handleIntent(NotificationSettingsIntent.LoadNotificationSettings) },
                    onSettingsChange = { viewModel.handleIntent(NotificationSettingsIntent.SaveNotificationSettings(it)) },
                    onPushAction = { permissionManager.requestNotificationPermission { permissionState.update { permissionManager.getNotificationStatus() } } },
                    onOpenAppSettings = { startActivity(permissionManager.getAppSettingsIntent()) },
                )
            }
        }

        return view
    }
}
