package se.talrorio.app.android.home

import app.analytics.Analytics
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.material3.windowsizeclass.ExperimentalMaterial3WindowSizeClassApi
import androidx.compose.material3.windowsizeclass.calculateWindowSizeClass
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.text.input.TextFieldValue
import androidx.fragment.app.Fragment
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import app.ui.components.Severity
import app.ui.components.SnackbarMessage
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import links.navigate
import links.snackbarChannel
import messages.createMessage
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import presentation.HomeEffect
import app.home.HomeEvent
import app.home.HomeViewModel
import resources.NavDestinations
import app.nav.ui.ResourceIds
import theme.ThemeContent

class HomeFragment : Fragment() {
    private val viewModel: HomeViewModel by viewModel()
    private val service: Analytics by inject()

    private fun handleEvent(event: HomeEffect) {
        // Each branch yields a message object, while any unlisted effect yields null so the run
        // block below is skipped and nothing is shown.
        when (event) {
            is HomeEffect.ShowMessage -> createMessage(requireContext(), getString(ResourceIds.messageTitle), event.message)
            is HomeEffect.ShowSuccess -> SnackbarMessage(Severity.SUCCESS, message = getString(ResourceIds.successMessage))
            is HomeEffect.ShowFailure -> SnackbarMessage(Severity.ERROR, message = getString(ResourceIds.failureMessage))
            is HomeEffect.ShowInfo -> createMessage(requireContext(), getString(ResourceIds.infoTitle), event.message)
            is HomeEffect.ShowWarning -> createMessage(requireContext(), getString(ResourceIds.warningTitle), event.message)
            is HomeEffect.ShowToast -> createMessage(requireContext(), getString(ResourceIds.toastTitle), event.message)
            else -> null
        }?.run {
            // The receiver here is the message built above; the snackbar is launched in the
            // activity's scope, and when the fragment is detached and activity is null no snackbar
            // is shown.
            activity?.lifecycleScope?.launch {
                snackbarChannel.showSnackbar(this@run)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Start and Stop are paired with onResume and onPause, so the view model sees one Start
        // for each Stop while the fragment is in the foreground.
        viewModel.handleIntent(HomeEvent.Start)
        navigate(NavDestinations.home)
    }

    override fun onPause() {
        super.onPause()
        viewModel.handleIntent(HomeEvent.Stop)
    }

    @OptIn(ExperimentalMaterial3WindowSizeClassApi::class)
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            // Dispose of the Composition when the view's LifecycleOwner is destroyed
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // Recomputed from the activity's window, so resizing or rotation passes a new size
                // class to the screen.
                val windowSizeClass = calculateWindowSizeClass(requireActivity())
                val state by viewModel.stateFlow.collectAsStateWithLifecycle()
                // The typed text lives only in this composition and starts empty again when the
                // view is recreated.
                var message by remember { mutableStateOf(TextFieldValue("")) }
                // A constant key starts this collector once per composition and cancels it when
                // the composition leaves; collectLatest drops handling of an effect still running
                // when the next one arrives.
                LaunchedEffect(true) {
                    viewModel.effectFlow
                        .collectLatest {
                            handleEvent(it)
                        }
                }
                ThemeContent {
                    HomeScreen(
                        windowSizeClass = windowSizeClass,
                        state = state,
                        message = message,
                        onMessageChange = { message = it },
                        analytics = service,
                    )
                }
            }
        }
    }
}
