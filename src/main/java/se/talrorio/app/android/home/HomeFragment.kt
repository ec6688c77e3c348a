/*
 * Hosts the home screen as a Compose UI inside a fragment and links it to HomeViewModel in both
 * directions. User actions in HomeScreen become HomeEvent intents, and state flows back from
 * viewModel.state into the screen. One-off HomeEffect values from viewModel.events become banners
 * or snackbars, which the app-wide shared store shows. The view model gets Start on every resume
 * and Stop on every pause, so its work runs only while the fragment is in the foreground.
 */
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
import app.extensions.navigateSafe
import app.extensions.setStatusBarColor
import app.ui.components.Severity
import app.ui.components.SnackbarMessage
import app.ui.createErrorBanner
import app.ui.home.HomeScreen
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.home.HomeEffect
import app.home.HomeEvent
import app.home.HomeViewModel
import app.nav.ui.ResourceIds
import androidx.navigation.fragment.findNavController
import se.talrorio.app.android.NavigationDirections
import se.talrorio.app.android.R
import se.talrorio.app.android.TalrorioApp
import ui.theme.ThemeContent

/**
 * The view model is obtained through Koin's viewModel delegate, so it is scoped to this fragment
 * and survives configuration changes.
 */
class HomeFragment : Fragment() {
    private val viewModel: HomeViewModel by viewModel()
    private val service: Analytics by inject()

    /**
     * Builds a message for six effect types and passes it to the shared store. Any other effect
     * falls to else, and the safe-call run skips it. Error banners carry the effect's error, while
     * the two newsletter outcomes use fixed success or failure strings.
     */
    private fun handleEvent(event: HomeEffect) {
        when (event) {
            is HomeEffect.FavoritesLoadFailed -> createErrorBanner(requireContext(), getString(ResourceIds.messageTitle), event.error)
            is HomeEffect.NewsletterSubscribed -> SnackbarMessage(Severity.SUCCESS, message = getString(ResourceIds.successMessage))
            is HomeEffect.InvalidEmail -> SnackbarMessage(Severity.ERROR, message = getString(ResourceIds.failureMessage))
            is HomeEffect.SavedSearchesLoadFailed -> createErrorBanner(requireContext(), getString(ResourceIds.infoTitle), event.error)
            is HomeEffect.SubscribeFailed -> createErrorBanner(requireContext(), getString(ResourceIds.warningTitle), event.error)
            is HomeEffect.FavoriteFailed -> createErrorBanner(requireContext(), getString(ResourceIds.toastTitle), event.error)
            else -> null
        }?.run {
            // Runs in the activity's scope rather than the view's, so a destroyed view cannot
            // cancel the call. If the fragment is already detached, activity is null and nothing
            // is shown.
            activity?.lifecycleScope?.launch {
                TalrorioApp.sharedStore.showSnackbar(this@run)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Sent on each resume, including a return from item details or search, so the view model
        // is restarted every time the screen becomes visible again.
        viewModel.handleIntent(HomeEvent.Start)
        setStatusBarColor(R.color.home_status_bar)
    }

    override fun onPause() {
        super.onPause()
        // Pairs with Start in onResume.
        viewModel.handleIntent(HomeEvent.Stop)
    }

    /**
     * Needed because calculateWindowSizeClass is still experimental.
     */
    @OptIn(ExperimentalMaterial3WindowSizeClassApi::class)
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            // Dispose of the Composition when the view's LifecycleOwner is destroyed
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // Recomputed when the activity's window size changes, and only its width class is
                // passed on.
                val windowSizeClass = calculateWindowSizeClass(requireActivity())
                // Collects only while the view lifecycle is at least STARTED, and holds the latest
                // value in between.
                val state by viewModel.state.collectAsStateWithLifecycle()
                // The typed email lives only as long as this composition and is not saved to the
                // instance state bundle.
                var message by remember { mutableStateOf(TextFieldValue("")) }
                // The constant key starts this collection once per composition and cancels it when
                // the composition is disposed. Because handleEvent does not suspend, collectLatest
                // still handles every effect in full.
                LaunchedEffect(true) {
                    viewModel.events
                        .collectLatest {
                            handleEvent(it)
                        }
                }
                ThemeContent {
                    // The callback names do not match their actions, so go by the lambdas.
                    // Subscribe sends the current email text, two callbacks trigger a refresh, and
                    // two navigate through the nav controller.
                    HomeScreen(
                        displayOffset = windowSizeClass.widthSizeClass,
                        state = state,
                        newsletterEmail = message,
                        onNewsletterEmailChange = { message = it },
                        // The newsletter form's submit button and keyboard action.
                        onSearchCleared = { viewModel.handleIntent(HomeEvent.SubscribeNewsletter(message.text)) },
                        // Pull to refresh, and Retry on the error view.
                        onSellerClick = { viewModel.handleIntent(HomeEvent.Refresh) },
                        onLoadMore = { viewModel.handleIntent(HomeEvent.Refresh) },
                        // An item card opens its details.
                        onSortChanged = { findNavController().navigate(NavigationDirections.itemDetailsAction(it)) },
                        // The favourite button on an item card.
                        onFilterChanged = { viewModel.handleIntent(HomeEvent.ToggleFavorite(it)) },
                        // A saved-search chip.
                        onPageSelected = { viewModel.handleIntent(HomeEvent.SelectSavedSearch(it)) },
                        // A section's header or More card (also a saved search's) opens the search tab with its parameters.
                        onSearchParametersChanged = { findNavController().navigateSafe(NavigationDirections.searchAction(parameters = it)) },
                    )
                }
            }
        }
    }
}
