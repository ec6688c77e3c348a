/*
 * Hosts search as a Compose pager with two tabs and drives two view models shared with the
 * activity. onCreate reads the navigation arguments to pick the starting tab and may jump straight
 * to text search. onResume starts both view models, choosing the start action from explicit
 * parameters or a deep-link URL, and then empties the arguments so a later resume starts plainly.
 * onPause stops both view models. The composed content collects state from both view models and
 * turns their effects and events into snackbars shown through TalrorioApp.sharedStore.
 */
package se.talrorio.app.android.search

import app.analytics.Analytics
import app.nav.ui.DestinationTracker
import app.nav.ui.AppIcons
import app.extensions.forceOpenInBrowser
import app.extensions.navigateSafe
import app.extensions.setStatusBarColor
import app.ui.components.SnackbarMessage
import app.ui.components.Severity
import app.ui.components.TabPage
import app.ui.components.TabbedPager
import app.ui.createErrorBanner
import presentation.AppIntent
import app.search.ClosedSearchViewModel
import app.search.SearchAction2
import app.search.SearchEffect
import app.search.SearchViewModel
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.SnackbarResult
import androidx.compose.material3.windowsizeclass.ExperimentalMaterial3WindowSizeClassApi
import androidx.compose.material3.windowsizeclass.calculateWindowSizeClass
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.Fragment
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavDirections
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import se.talrorio.app.android.NavigationDirections
import se.talrorio.app.android.R
import se.talrorio.app.android.TalrorioApp
import ui.theme.ThemeContent

class SearchFragment : Fragment() {
    /**
     * Set from the argument bundle in onCreate, then replaced with default arguments at the end of
     * each onResume, so parameters are applied on the first resume only.
     */
    private lateinit var args: SearchFragmentArgs

    /**
     * Both view models are scoped to the activity, so their state outlives this fragment and its
     * view.
     */
    private val searchViewModel: SearchViewModel by activityViewModel()
    private val resultsViewModel: ClosedSearchViewModel by activityViewModel()

    private val settings: DestinationTracker by inject()
    private val session: Analytics by inject()

    /**
     * Index of the pager page shown first: 0 for the first tab, 1 for the second; it is read as
     * initialPage when the pager is composed.
     */
    private var endedState: Int = 0

    override fun onResume() {
        super.onResume()
        setStatusBarColor(R.color.status_bar_background, true)

        // Navigation stores the launching Intent under this key when the fragment is reached
        // through a deep link; the result is null when there is none or it has no data URI.
        val deepLinkUrl = arguments?.getParcelable<Intent>("android-support-nav:controller:deepLinkIntent")
            ?.data?.toString()
        // Explicit parameters win over a deep link; a deep link only counts when it is non-null
        // and non-empty.
        val param = args.parameters
        if (param != null) {
            searchViewModel.dispatch(SearchAction2.StartWithParameters(param))
        } else if (deepLinkUrl.isNullOrEmpty().not()) {
            // The cast holds because this branch requires isNullOrEmpty() to be false.
            val s = deepLinkUrl as String
            // Matching is by substring, so a URL that contains any one of the configured keywords
            // takes the browser branch.
            val parts = resources.getStringArray(R.array.deep_link_keywords)
            if (parts.any { s.contains(it) }) {
                // links containing one of these keywords are opened outside the search
                requireContext().forceOpenInBrowser(s)
                searchViewModel.dispatch(SearchAction2.Start)
            } else if (s.contains(getString(R.string.search_params_key))) {
                // these links open the ended tab
                endedState = 1
                searchViewModel.dispatch(SearchAction2.Start)
            } else {
                // Any other deep link is handed whole to the search view model.
                searchViewModel.dispatch(SearchAction2.StartWithUrl(s))
            }
        } else {
            searchViewModel.dispatch(SearchAction2.Start)
        }
        // The results view model is started the same way whichever branch was taken above.
        resultsViewModel.handleIntent(SearchAction2.Start)
        // Emptying the bundle means that a later onCreate from these arguments reads defaults
        // instead of replaying this deep link or these parameters.
        requireArguments().clear()
        args = SearchFragmentArgs() //same as empty bundle
    }

    /**
     * These Stop actions pair with the Start actions in onResume, so both view models run only
     * while the fragment is resumed.
     */
    override fun onPause() {
        super.onPause()
        searchViewModel.dispatch(SearchAction2.Stop)
        resultsViewModel.handleIntent(SearchAction2.Stop)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws if the fragment was created without an argument bundle.
        args = SearchFragmentArgs.Companion.fromBundle(requireArguments())

        // Only the "ended" tab selects the second page
        endedState = if (args.tab == "ended") 1 else if (args.tab == "ongoing") 0 else {
            0
        }

        // Open the text search right away when the arguments ask for it
        if (args.openTextSearch) {
            // Reset is dispatched before navigating, so the search view model gets it before the
            // text search destination is shown.
            searchViewModel.dispatch(SearchAction2.Reset)
            findNavController().navigateSafe(SearchDirections.Companion.actionOne())
        }
    }

    @OptIn(ExperimentalMaterial3WindowSizeClassApi::class)
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val context = requireContext()
        return ComposeView(context).apply {
            // The composition is disposed with the fragment's view lifecycle, not with the
            // fragment itself.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // Computed from the activity window, so every page gets the same size class, and
                // it is recalculated when the configuration changes.
                val platform = calculateWindowSizeClass(requireActivity())
                // Collection pauses while the lifecycle is below STARTED and resumes with the
                // latest state.
                val searchState by searchViewModel.state.collectAsStateWithLifecycle()
                val resultsState by resultsViewModel.state.collectAsStateWithLifecycle()
                // These callbacks forward page actions to navigation and to the two view models,
                // which keeps SearchPage free of direct view model references.
                val onOpenUrl: (NavDirections) -> Unit = { findNavController().navigateSafe(it) }
                val onSearchVmAction: (SearchAction2) -> Unit = { searchViewModel.dispatch(it) }
                val onResultsVmAction: (SearchAction2) -> Unit = { resultsViewModel.handleIntent(it) }

                // Handle search effects
                LaunchedEffect(true) {
                    // The constant key launches this collector once for the life of the
                    // composition; collectLatest cancels nothing useful here because
                    // showResultMessage does not suspend and starts its snackbars in separate
                    // scopes.
                    searchViewModel.effects.collectLatest { effect ->
                        showResultMessage(effect)
                    }
                }

                // Handle search results events
                LaunchedEffect(true) {
                    // Results events get their own collector, so the two flows are handled
                    // independently.
                    resultsViewModel.events.collectLatest { event ->
                        showAlert(event)
                    }
                }

                ThemeContent {
                    // Every page change writes the new index to settings.index.
                    TabbedPager(
                        modifier = Modifier.fillMaxWidth(),
                        initialPage = endedState,
                        onPageChange = {
                            settings.index = it
                        },
                        tabs = listOf(
                            TabPage(
                                title = stringResource(R.string.ongoing_show),
                                iconPainter = painterResource(AppIcons.primaryIcon)
                            ),
                            TabPage(
                                title = stringResource(R.string.ended_show),
                                iconPainter = painterResource(AppIcons.secondaryIcon)
                            ),
                        )
                    ) { page ->
                        SearchPage(
                            page,
                            platform,
                            searchState,
                            resultsState,
                            onOpenUrl,
                            onSearchVmAction,
                            onResultsVmAction)
                    }
                }
            }
        }
    }

    /**
     * Maps Error and Info events to banners with different titles and ignores every other event
     * type.
     */
    private fun showAlert(event: AppIntent) {
        val snackbarMessage = when (event) {
            is AppIntent.Error -> createErrorBanner(
                requireContext(),
                getString(R.string.technical_difficulties),
                event.message
            )
            is AppIntent.Info -> createErrorBanner(
                requireContext(),
                getString(R.string.attention_message),
                event.message
            )
            else -> null
        }
        if (snackbarMessage != null) {
            // The snackbar is shown in the activity's scope, so it is not cancelled when this
            // fragment goes away; if no activity is attached, nothing is shown.
            activity?.lifecycleScope?.launch {
                TalrorioApp.sharedStore.showSnackbar(snackbarMessage)
            }
        }
    }

    /**
     * Turns each known search effect into a snackbar message; unmatched effects produce null and
     * show nothing.
     */
    private fun showResultMessage(effect: SearchEffect) {
        val snackbarMessage = when (effect) {
            is SearchEffect.ShowError -> createErrorBanner(
                requireContext(),
                getString(R.string.attention_message),
                effect.error
            )

            is SearchEffect.Alert -> {
                // Alert is the only banner here placed with Alignment.Center.
                createErrorBanner(
                    requireContext(),
                    getString(R.string.oops_message),
                    effect.error,
                    Alignment.Center
                )
            }
            is SearchEffect.Warning -> {
                createErrorBanner(
                    requireContext(),
                    getString(R.string.error_title),
                    effect.error
                )
            }

            is SearchEffect.Saved -> {
                // The success message carries an action label, which is what lets the user jump to
                // saved searches below.
                SnackbarMessage(
                    type = Severity.SUCCESS,
                    message = getString(R.string.bookmark_saved),
                    actionLabel = getString(R.string.search_list)
                )
            }
            is SearchEffect.SaveFailed -> {
                createErrorBanner(
                    requireContext(),
                    getString(R.string.technical_difficulties),
                    effect.error
                )
            }
            else -> null
        }
        if (snackbarMessage != null) {
            // Saved is compared by equality, and its snackbar runs in the fragment's scope because
            // its action uses this fragment's nav controller; if the fragment is destroyed, the
            // wait for the action is cancelled.
            if (effect == SearchEffect.Saved) {
                lifecycleScope.launch {
                    val result = TalrorioApp.sharedStore.showSnackbar(snackbarMessage)
                    // Navigation happens only when the user taps the action, not on dismissal or
                    // timeout.
                    if (result == SnackbarResult.ActionPerformed) {
                        findNavController().navigateSafe(
                            NavigationDirections.factory.savedGraphAction("searches")
                        )
                    }
                }
            } else activity?.lifecycleScope?.launch {
                TalrorioApp.sharedStore.showSnackbar(snackbarMessage)
            }
        }
    }
}
