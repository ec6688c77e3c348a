/*
 * Shows a two-tab pager of favorites and saved searches, each tab fed by its own view model. Both
 * models get a Start intent on resume and a Stop intent on pause. onCreateView picks the first tab
 * from the navigation argument and renders state from both models. It also collects each model's
 * event flow and turns failure events into banners passed to the app-wide snackbar store. Page
 * changes are written to the injected tracker's index.
 */
package se.talrorio.app.android.saved

import app.nav.ui.AppIcons
import app.nav.ui.DestinationTracker
import app.nav.ui.ResourceIds
import app.ui.components.TabPage
import app.ui.components.TabbedPager
import app.ui.createErrorBanner
import app.favorites.FavoritesEvent
import app.favorites.FavoritesIntent
import app.favorites.FavoritesViewModel
import app.savedsearches.SavedSearchAction
import app.savedsearches.SavedSearchesEvent
import app.savedsearches.SavedSearchesViewModel
import app.nav.args.SearchTabArgs
import ui.theme.ThemeContent
import app.analytics.Analytics
import app.extensions.navigateSafe
import app.extensions.setStatusBarColor
import app.notifications.showNotificationScreen
import androidx.navigation.findNavController
import se.talrorio.app.android.NavigationDirections
import se.talrorio.app.android.R
import se.talrorio.app.android.TalrorioApp
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.windowsizeclass.ExperimentalMaterial3WindowSizeClassApi
import androidx.compose.material3.windowsizeclass.calculateWindowSizeClass
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.Fragment
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

class SavedFragment : Fragment() {
    /**
     * Scoped to this fragment, while listModel below is scoped to the hosting activity, so other
     * screens in the same activity reach the same saved-searches instance.
     */
    private val stateModel: FavoritesViewModel by viewModel()
    private val listModel: SavedSearchesViewModel by activityViewModel()
    private val coreService: Analytics by inject()
    /**
     * Receives the pager's current page index each time the user switches tabs.
     */
    private val searchService: DestinationTracker by inject()
    private val args: SearchTabArgs by navArgs()

    /**
     * Start is sent on every resume and matched by Stop in onPause, so both models are only told
     * to run while this fragment is resumed.
     */
    override fun onResume() {
        super.onResume()
        setStatusBarColor(R.color.status_bar_background, true)
        stateModel.handleIntent(FavoritesIntent.Start)
        listModel.handleIntent(SavedSearchAction.Start)
    }

    override fun onPause() {
        super.onPause()
        stateModel.handleIntent(FavoritesIntent.Stop)
        listModel.handleIntent(SavedSearchAction.Stop)
    }

    @OptIn(ExperimentalMaterial3WindowSizeClassApi::class)
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Maps the navigation argument to a pager index that must follow the order of the tabs
        // list below. For example, "searches" gives 1, while "favorites", any other string or an
        // unexpected value gives 0.
        val targetTab = when (args.tab) {
            "favorites" -> 0
            "searches" -> 1
            else -> 0
        }

        val ctx = requireContext()

        val composeView =
            ComposeView(ctx).apply {
                // Disposes the composition when the view tree's lifecycle is destroyed, which also
                // cancels the effects and collectors started inside setContent.
                setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
                setContent {
                    // Read inside composition, so it is worked out again when the window size
                    // changes, for example on rotation or resizing.
                    val windowSizeClass = calculateWindowSizeClass(requireActivity())
                    // collectAsStateWithLifecycle only collects while the lifecycle is at least
                    // STARTED, so state is not gathered in the background.
                    val favoriteState by this@SavedFragment.stateModel.state.collectAsStateWithLifecycle()
                    val viewState by this@SavedFragment.listModel.state.collectAsStateWithLifecycle()
                    // The constant key starts this collector once when the content enters
                    // composition and cancels it when the composition is disposed. The handlers do
                    // not suspend, so collectLatest does not drop events in practice.
                    LaunchedEffect(true) {
                        this@SavedFragment.listModel.events.collectLatest {
                            showModelEvent(it)
                        }
                    }
                    LaunchedEffect(true) {
                        this@SavedFragment.stateModel.events.collectLatest {
                            this@SavedFragment.showContentEvent(
                                it,
                            )
                        }
                    }
                    ThemeContent {
                        // Both tabs share the same page lambda, which picks the content by index,
                        // so page numbers here must match the order of the tabs list.
                        TabbedPager(
                            modifier = Modifier.fillMaxSize(),
                            initialPage = targetTab,
                            onPageChange = { index: Int ->
                                this@SavedFragment.searchService.index = index
                            },
                            tabs =
                                listOf(
                                    TabPage(
                                        title = stringResource(ResourceIds.saved_title_favorites),
                                        painterResource(id = AppIcons.favorite_black),
                                    ),
                                    TabPage(
                                        title = stringResource(ResourceIds.saved_title_searches),
                                        painterResource(id = AppIcons.manage_search_black),
                                    ),
                                ),
                        ) { page: Int ->
                            when (page) {
                                // Favorites page: removal sends a DeleteFavorite intent straight
                                // to the fragment-scoped model, with no confirmation step.
                                0 ->
                                    SavedTab(
                                        totalItems = favoriteState.items,
                                        windowSizeClass = windowSizeClass,
                                        hostView = this@apply,
                                        onRemove = { stateModel.handleIntent(FavoritesIntent.DeleteFavorite(it)) },
                                    )

                                // Saved-searches page. Renaming and deleting open navigation
                                // sheets instead of calling the model. Notification toggles and
                                // retry go straight to the activity-scoped model, and retry simply
                                // sends Start again.
                                1 ->
                                    showNotificationScreen(
                                        windowWidth = windowSizeClass.widthSizeClass,
                                        state = viewState,
                                        onPrimaryAction = { findNavController().navigateSafe(NavigationDirections.loginSheetAction()) },
                                        onSecondaryAction = { findNavController().navigateSafe(NavigationDirections.searchAction()) },
                                        onItemUpdated = { id, name -> findNavController().navigateSafe(SavedSearchActions.createUpdateNameSheetAction(id, name)) },
                                        onItemRemoved = { id, name -> findNavController().navigateSafe(SavedSearchActions.createDeleteSheetAction(id, name)) },
                                        onItemToggled = { id, notify -> listModel.handleIntent(SavedSearchAction.UpdateNotify(id, notify)) },
                                        onSearchChanged = { findNavController().navigateSafe(NavigationDirections.searchAction(parameters = it)) },
                                        onAllToggled = { listModel.handleIntent(SavedSearchAction.UpdateAllNotify(it)) },
                                        onRefresh = { findNavController().navigateSafe(SavedSearchActions.createDefaultAction()) },
                                        onRetry = { listModel.handleIntent(SavedSearchAction.Start) },
                                    )
                            }
                        }
                    }
                }
            }
        return composeView
    }

    /**
     * Only an Error event gives a banner. Any other event makes the when yield null, so the let
     * block is skipped and nothing is shown.
     */
    private fun showContentEvent(
        event: FavoritesEvent,
    ) {
        when (event) {
            is FavoritesEvent.Error -> {
                // The result of createErrorBanner becomes the when's value and is passed on as the
                // snackbar message.
                createErrorBanner(
                    requireContext(),
                    getString(ResourceIds.error_load_data),
                    event.error,
                )
            }

            else -> null
        }
            ?.let { message ->
                activity?.lifecycleScope?.launch {
                    // Launched in the activity's lifecycleScope. If the fragment is no longer
                    // attached, activity is null and no snackbar is shown.
                    TalrorioApp.sharedStore.showSnackbar(message)
                }
            }
    }

    /**
     * Maps each of the five failure kinds of saved-search events to its own message resource. Any
     * other event yields null, so nothing is shown for it.
     */
    private fun showModelEvent(
        event: SavedSearchesEvent,
    ) {
        when (event) {
            is SavedSearchesEvent.Error -> {
                createErrorBanner(
                    requireContext(),
                    getString(ResourceIds.error_loading_search),
                    event.error,
                )
            }

            is SavedSearchesEvent.DeleteFailed -> {
                createErrorBanner(
                    requireContext(),
                    getString(ResourceIds.payload_remove_search),
                    event.error,
                )
            }

            is SavedSearchesEvent.NotifyFailed -> {
                createErrorBanner(
                    requireContext(),
                    getString(ResourceIds.payload_renamed_title),
                    event.error,
                )
            }

            is SavedSearchesEvent.NotifyAllFailed -> {
                createErrorBanner(
                    requireContext(),
                    getString(ResourceIds.saved_updated_message),
                    event.error,
                )
            }

            is SavedSearchesEvent.DeleteAllFailed -> {
                createErrorBanner(
                    requireContext(),
                    getString(ResourceIds.saved_removed_message),
                    event.error,
                )
            }

            else -> null
        }
            ?.let { message ->
                activity?.lifecycleScope?.launch {
                    // Same path as for favorites: the banner goes through the shared store in the
                    // activity's scope, and it is skipped when the fragment has no activity.
                    TalrorioApp.sharedStore.showSnackbar(message)
                }
            }
    }
}
