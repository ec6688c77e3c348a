package se.talrorio.app.android.account

import account.AccountEvent
import account.AccountViewModel
import account.AppIntent
import app.analytics.Analytics
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.material3.windowsizeclass.ExperimentalMaterial3WindowSizeClassApi
import androidx.compose.material3.windowsizeclass.calculateWindowSizeClass
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.findNavController
import extensions.highlightedText
import extensions.navigateSafely
import extensions.openTrackedUrl
import extensions.snackbarHostState
import extensions.trackScreen
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import messages.snackbarMessage
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import app.nav.ui.AppIcons
import resources.NavRoutes
import app.nav.ui.ResourceIds
import se.talrorio.app.android.AppNavDirections
import app.ui.components.Severity
import app.ui.components.SnackbarMessage
import theme.ThemeContent

class AccountFragment : Fragment() {
    /**
     * The view model is scoped to the activity, so its state and events outlive this fragment and
     * are shared with other fragments of the same activity.
     */
    private val accountViewModel: AccountViewModel by activityViewModel()
    private val accountRepository: Analytics by inject()

    private fun handleEvent(event: AccountEvent) {
        val message = when (event) {
            is AccountEvent.Success -> {
                // A Success event with show set to false produces no snackbar at all.
                if (event.show) {
                    SnackbarMessage(
                        severity = Severity.SUCCESS,
                        annotatedMessage = highlightedText(
                            getString(ResourceIds.successMessage, event.value.email),
                            event.value.email
                        ),
                        icon = AppIcons.successIcon
                    )
                } else null
            }

            is AccountEvent.Error -> snackbarMessage(
                requireContext(),
                getString(ResourceIds.errorTitle),
                event.message
            )

            is AccountEvent.Warning -> snackbarMessage(
                requireContext(),
                getString(ResourceIds.warningTitle),
                event.message
            )

            is AccountEvent.Info -> snackbarMessage(
                requireContext(),
                getString(ResourceIds.infoTitle),
                event.message
            )

            is AccountEvent.Notice -> snackbarMessage(
                requireContext(),
                getString(ResourceIds.infoTitle),
                event.message
            )

            is AccountEvent.Other -> snackbarMessage(
                requireContext(),
                getString(ResourceIds.infoTitle),
                event.message
            )

            else -> null
        }

        message?.let {
            // The snackbar is launched in the activity's scope rather than this fragment's, so a
            // message emitted just before navigating away can still be shown; nothing is shown
            // when the fragment is detached and activity is null.
            activity?.lifecycleScope?.launch {
                snackbarHostState().showSnackbar(message)
            }
        }
    }

    /**
     * The start intent is sent on every onStart, and the stop intent on every onStop, so the view
     * model sees each pair each time the screen becomes visible or hidden.
     */
    override fun onStart() {
        super.onStart()
        trackScreen(this, NavRoutes.ACCOUNT)
        accountViewModel.onIntent(AppIntent.OnStart)
    }

    override fun onStop() {
        super.onStop()
        accountViewModel.onIntent(AppIntent.OnStop)
    }

    @OptIn(ExperimentalMaterial3WindowSizeClassApi::class)
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // The composition is disposed with the fragment's view lifecycle, not the fragment
            // itself, so it is rebuilt each time the view is recreated.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                val uriHandler = LocalUriHandler.current
                val activity = requireActivity()
                val windowSizeClass = calculateWindowSizeClass(activity)
                // State collection pauses while the lifecycle is below STARTED, matching the start
                // and stop intents.
                val state by accountViewModel.state.collectAsStateWithLifecycle()

                // The constant key starts collection once per composition and keeps it running
                // until the composition leaves; collectLatest cancels handling of an event still
                // in progress when a newer one arrives.
                LaunchedEffect(true) {
                    accountViewModel.events.collectLatest { event ->
                        when (event) {
                            is AccountEvent.ShowAccountInfo -> openTrackedUrl(
                                uriHandler,
                                "my_account",
                                "AccountInfo",
                                event.url
                            )

                            is AccountEvent.History -> openTrackedUrl(
                                uriHandler,
                                "my_account",
                                "PurchaseHistory",
                                event.url
                            )

                            is AccountEvent.Delete -> openTrackedUrl(
                                uriHandler,
                                "my_account",
                                "DeleteAccount",
                                event.url
                            )

                            is AccountEvent.Logout -> navigateSafely(
                                this@apply.findNavController(),
                                AppNavDirections.actionGlobalStart()
                            )
                            is AccountEvent.Refresh -> navigateSafely(
                                this@apply.findNavController(),
                                AppNavDirections.actionGlobalStart()
                            )
                            is AccountEvent.Open -> navigateSafely(
                                this@apply.findNavController(),
                                AppNavDirections.actionGlobalStart()
                            )

                            else -> Unit
                        }

                        // Every event also reaches handleEvent after the navigation step, so the
                        // same event can both open a URL or navigate and show a snackbar;
                        // handleEvent returns null for types it does not list.
                        handleEvent(event)
                    }
                }

                ThemeContent {
                    AccountContent(windowSizeClass, state, this@apply, this@AccountFragment)
                }
            }
        }
    }
}
