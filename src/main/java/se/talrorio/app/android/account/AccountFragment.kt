/*
 * Hosts the account screen as a Compose view inside a Fragment and connects it to an
 * activity-scoped AccountViewModel. onStart records the screen in Analytics and sends Start to the
 * view model, and onStop sends Stop. The composition renders the view model's state and collects
 * its one-off events in a single loop. That loop opens URLs or navigates to the verify sheet where
 * an event calls for it, then passes every event to handleEvent, which may turn it into a snackbar
 * on the shared store.
 */
package se.talrorio.app.android.account

import account.AccountEvent
import account.AccountViewModel
import account.AccountAction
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
import androidx.navigation.findNavController
import app.extensions.navigateSafe
import app.extensions.openUrlWithAnalytics
import app.ui.createErrorBanner
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import app.nav.ui.AppIcons
import app.nav.ui.ResourceIds
import se.talrorio.app.android.NavigationDirections
import se.talrorio.app.android.TalrorioApp
import app.ui.components.Severity
import app.ui.components.SnackbarMessage
import ui.theme.ThemeContent

class AccountFragment : Fragment() {
    /**
     * activityViewModel scopes the instance to the host activity, so it survives recreation of
     * this fragment and is shared with other fragments of that activity.
     */
    private val accountViewModel: AccountViewModel by activityViewModel()
    private val accountRepository: Analytics by inject()

    /**
     * Events not listed here, including the URL and verify events handled in onCreateView, map to
     * null and show nothing.
     */
    private fun handleEvent(event: AccountEvent) {
        // The error variants share createErrorBanner but differ in title: ShowError uses
        // errorTitle, PurchaseError uses warningTitle, and DeleteError, LogOutError and
        // SwitchError use infoTitle.
        val message = when (event) {
            is AccountEvent.SwitchAccount -> {
                // A SwitchAccount event with show set to false produces no snackbar at all.
                if (event.show) {
                    // The success text is formatted with the switched-to user's name as its
                    // argument.
                    SnackbarMessage(
                        type = Severity.SUCCESS,
                        message = getString(ResourceIds.successMessage, event.user.name)
                    )
                } else null
            }

            is AccountEvent.ShowError -> createErrorBanner(
                requireContext(),
                getString(ResourceIds.errorTitle),
                event.error
            )

            is AccountEvent.PurchaseError -> createErrorBanner(
                requireContext(),
                getString(ResourceIds.warningTitle),
                event.error
            )

            is AccountEvent.DeleteError -> createErrorBanner(
                requireContext(),
                getString(ResourceIds.infoTitle),
                event.error
            )

            is AccountEvent.LogOutError -> createErrorBanner(
                requireContext(),
                getString(ResourceIds.infoTitle),
                event.error
            )

            is AccountEvent.SwitchError -> createErrorBanner(
                requireContext(),
                getString(ResourceIds.infoTitle),
                event.error
            )

            else -> null
        }

        message?.let {
            // This runs in the activity's lifecycleScope rather than the fragment's, so it is not
            // tied to this fragment's lifecycle; if the fragment is detached and activity is null,
            // the message is dropped.
            activity?.lifecycleScope?.launch {
                TalrorioApp.sharedStore.showSnackbar(message)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // This runs on every onStart, so returning from the background or the back stack records
        // the screen again.
        accountRepository.track("my_account")
        // Start here and Stop in onStop bracket the period in which the fragment is started.
        accountViewModel.handleIntent(AccountAction.Start)
    }

    override fun onStop() {
        super.onStop()
        accountViewModel.handleIntent(AccountAction.Stop)
    }

    @OptIn(ExperimentalMaterial3WindowSizeClassApi::class)
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // The composition is disposed when the fragment's view tree lifecycle is destroyed, so
            // it does not outlive the view it belongs to.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                val uriHandler = LocalUriHandler.current
                val activity = requireActivity()
                // The size class comes from the activity window and is passed to AccountContent.
                val windowSizeClass = calculateWindowSizeClass(activity)
                // Collection pauses while the lifecycle is below STARTED and resumes afterwards
                // with the latest state.
                val state by accountViewModel.state.collectAsStateWithLifecycle()

                // The constant key starts the collector once per composition; collectLatest
                // cancels handling of an event that is still running when a newer one arrives.
                LaunchedEffect(true) {
                    accountViewModel.events.collectLatest { event ->
                        when (event) {
                            is AccountEvent.OpenAccountUrl -> uriHandler.openUrlWithAnalytics(
                                "my_account",
                                "AccountInfo",
                                event.url
                            )

                            is AccountEvent.OpenPurchaseHistoryUrl -> uriHandler.openUrlWithAnalytics(
                                "my_account",
                                "PurchaseHistory",
                                event.url
                            )

                            is AccountEvent.OpenDeleteAccountUrl -> uriHandler.openUrlWithAnalytics(
                                "my_account",
                                "DeleteAccount",
                                event.url
                            )

                            is AccountEvent.VerifyRequired -> this@apply.findNavController().navigateSafe(
                                NavigationDirections.verifyAccountSheetAction()
                            )
                            is AccountEvent.PurchaseVerifyRequired -> this@apply.findNavController().navigateSafe(
                                NavigationDirections.verifyAccountSheetAction()
                            )
                            is AccountEvent.DeleteVerifyRequired -> this@apply.findNavController().navigateSafe(
                                NavigationDirections.verifyAccountSheetAction()
                            )

                            else -> Unit
                        }

                        // This runs after the when, so any URL opening or navigation for an event
                        // happens before its snackbar check.
                        handleEvent(event)
                    }
                }

                ThemeContent {
                    // handleIntent is passed as the callback, so UI actions go back into the same
                    // view model whose state is rendered here.
                    AccountContent(windowSizeClass, state, this@apply, this@AccountFragment, accountViewModel::handleIntent)
                }
            }
        }
    }
}
