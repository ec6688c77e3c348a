/*
 * Hosts the app's fragment navigation graph, with a Compose overlay on top that shows the
 * account-switch progress and the forced-update panel. Push notification extras are turned into
 * campaign analytics, an account switch, an in-app deep link or an external web link. A deep link
 * that arrives together with an account switch waits in pendingIntent until the view model reports
 * Success, and is dropped on Error. The view model drives the night mode and snackbars through its
 * state and events, and receives Resume and Pause as the activity starts, stops or gets a new
 * intent. setupNavigation must run before anything that touches navController.
 */
package se.talrorio.app.android

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.unit.dp
import androidx.core.content.edit
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.NavigationUI
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationBarView
import com.google.android.material.navigationrail.NavigationRailView
import com.google.firebase.messaging.FirebaseMessaging
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.analytics.Analytics
import app.AppEvent
import app.AppIntent
import app.AppViewModel
import push.TokenStore
import components.AppScaffold
import components.LoadingIndicator
import app.ui.components.Severity
import app.ui.components.SnackbarMessage
import app.nav.ui.AppIcons
import app.nav.ui.DestinationTracker
import app.nav.ui.ResourceIds
import app.nav.ui.StartContent
import app.resources.LayoutIds as ResourceLayouts
import app.resources.ViewIds
import app.search.SearchAction2
import app.search.SearchViewModel
import se.talrorio.app.android.terms.TermsActivity
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import ui.theme.Dimens
import ui.theme.ThemeContent
import app.extensions.highlightParts
import app.extensions.navigateSafe

class MainActivity : AppCompatActivity() {

    private val mainViewModel: AppViewModel by viewModel()
    /**
     * Used only to reset the search screen when its navigation item is tapped again.
     */
    private val languageManager: SearchViewModel by viewModel()
    /**
     * Told about every destination change, together with that destination's arguments.
     */
    private val eventTracker: DestinationTracker by inject()
    private val tokenStore: TokenStore by inject()
    private val analyticsManager: Analytics by inject()

    /**
     * Assigned in setupNavigation. handleIntent, checkLanguage, showOnboardingIfNeeded and the
     * event collector all read it, so they fail if they run before that call.
     */
    private lateinit var navController: NavController

    /**
     * Holds a deep link that is waiting for an account switch to finish. Only handleIntent sets
     * it; a Success event opens it and clears it, and an Error event discards it.
     */
    private var pendingIntent: Intent? = null

    /**
     * Reads push extras in a fixed order: campaign analytics, account switch, deep link, web link.
     * For example, userId "42" while the current user is 7 dispatches SwitchAccount(42) and parks
     * the deep link. A non-numeric userId, or no current user, skips the switch and opens the deep
     * link at once.
     */
    private fun handleIntent(intent: Intent?) {
        intent?.extras?.let { bundle ->
            bundle.getBundle("gcm.n.analytics_data")?.let { analyticsData ->
                val campaignName = analyticsData.getString("google.c.a.m_l")
                // Analytics are sent only when the notification's analytics bundle carries a
                // campaign name.
                if (campaignName != null) {
                    val params = mapOf(
                        "source" to "firebase",
                        "medium" to "push_notification",
                        "campaign" to campaignName,
                    )
                    analyticsManager.track("campaign_details", params)
                }
            }
            // Decides below whether the deep link is opened now or held until the switch result
            // arrives.
            var accountSwitched = false
            mainViewModel.state.value.userId?.let { currentUserId ->
                bundle.getString("userId")?.toIntOrNull()?.let { userId ->
                    if (currentUserId != userId) {
                        mainViewModel.handleIntent(AppIntent.SwitchAccount(userId))
                        accountSwitched = true
                    }
                }
            }
            bundle.getString("deepLink")?.let { deepLink ->
                Intent(Intent.ACTION_VIEW, Uri.parse(deepLink)).apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }.let { showEventIntent ->
                    if (accountSwitched) {
                        // Opened once the account switch has succeeded
                        pendingIntent = showEventIntent
                    } else {
                        navController.handleDeepLink(showEventIntent)
                    }
                }
            }
            // The web link opens outside the app. Any exception, such as no app being able to
            // handle the URI, is swallowed.
            bundle.getString("webLink")?.let {
                try {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(it)
                        )
                    )
                } catch (_: Exception) {
                }
            }
        }

        // The extras are cleared so a later pass over the same Intent object finds nothing to
        // track, switch or open.
        intent?.replaceExtras(Bundle())
    }

    /**
     * Fills the ComposeView that overlays the navigation host. Both blocks below are separate ifs,
     * so the switching indicator and the update panel can show at the same time.
     */
    private fun setupCompose() {
        val composeView = findViewById<ComposeView>(ViewIds.composeView)!!
        // The composition is disposed with the view tree's lifecycle, not when the view is
        // detached.
        composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        composeView.setContent {
            val state by mainViewModel.state.collectAsStateWithLifecycle()
            ThemeContent {
                AppScaffold(
                    modifier = Modifier.navigationBarsPadding().imePadding(),
                    snackbarHostState = TalrorioApp.sharedStore,
                ) {
                    // While an account switch runs, a spinner and a message are drawn over the
                    // current screen.
                    if (state.isSwitchingAccount) {
                        Column(
                            verticalArrangement = Arrangement.spacedBy(Dimens.spacing),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            LoadingIndicator(
                                size = 80.dp,
                                color = Color.White,
                            )
                            Text(
                                text = composeView.context.getString(ResourceIds.text_app_ready),
                                color = Color.White,
                                style = MaterialTheme.typography.bodyLarge,
                            )
                        }
                    }
                    // The backend's minimum version is above this app's: the start panel covers the app.
                    if (state.requiresUpdate) {
                        // The primary action opens the store listing for this package, and the
                        // secondary action closes the activity. If no app handles the market URI,
                        // the tap does nothing.
                        StartContent(
                            modifier = Modifier.fillMaxSize(),
                            onPrimary = {
                                try {
                                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
                                } catch (_: Exception) {
                                }
                            },
                            onSecondary = { finish() },
                        )
                    }
                }
            }
        }
    }

    /**
     * Connects the navigation bar or rail to navController, sets up window insets for the concrete
     * view type, and hides the bar on screens that should not show it.
     */
    private fun setupNavigation() {
        // The layout must hold a NavHostFragment under this id; otherwise the cast throws.
        val navHostFragment = (supportFragmentManager.findFragmentById(ViewIds.navHostFragment) as NavHostFragment)
        navController = navHostFragment.navController

        // The lookup may return null. Every later use is null-guarded, and the concrete type
        // decides the inset handling below.
        val navigationMenu = findViewById<NavigationBarView?>(ViewIds.navigationBar)
        navigationMenu?.let { NavigationUI.setupWithNavController(it, navController) }
        navigationMenu?.setOnItemReselectedListener { item ->
            if (item.itemId == ViewIds.searchFragment) {
                languageManager.dispatch(SearchAction2.Reset)
            }
        }
        when(navigationMenu) {
            is BottomNavigationView -> {
                // The bottom bar pads itself by the system bar bottom inset. It then consumes the
                // insets so its children do not apply them a second time.
                ViewCompat.setOnApplyWindowInsetsListener(navigationMenu) { view, insets ->
                    val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                    view.setPadding(0, 0, 0, systemBars.bottom)
                    WindowInsetsCompat.CONSUMED
                }
            }
            is NavigationRailView -> {
                // With a rail, the main container handles the bottom inset. Example: with a 48 px
                // navigation bar and the keyboard hidden, the container pads 48 and its children
                // see a bottom inset of 0. With the keyboard shown, the container pads 0 and the
                // children receive the 48.
                ViewCompat.setOnApplyWindowInsetsListener(findViewById<View>(ViewIds.mainContainer)!!) { view, windowInsets ->
                    val imeVisible = windowInsets.isVisible(WindowInsetsCompat.Type.ime())
                    val systemBarsInsets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
                    view.setPadding(0, 0, 0, if (imeVisible) 0 else systemBarsInsets.bottom)
                    val keyboardAwareInsets = Insets.of(
                        systemBarsInsets.left,
                        systemBarsInsets.top,
                        systemBarsInsets.right,
                        if (imeVisible) systemBarsInsets.bottom else 0
                    )
                    val updatedWindowInsets = WindowInsetsCompat.Builder(windowInsets)
                        .setInsets(WindowInsetsCompat.Type.systemBars(), keyboardAwareInsets)
                        .build()
                    // The modified insets are returned, not consumed, so child views still receive
                    // them.
                    updatedWindowInsets
                }
            }
        }

        navController.addOnDestinationChangedListener { _, destination, arguments ->
            eventTracker.onDestinationChanged(destination, arguments)
            navigationMenu?.let {
                // A destination counts as in the menu when it, or its parent graph, matches a menu
                // item id.
                val destInMenu = it.menu.findItem(destination.id) != null || destination.parent?.let { dest -> it.menu.findItem(dest.id) != null } == true
                // These four destinations hide the bar even when they match a menu item.
                val destIsInMainMenu = destination.id == ViewIds.fullscreenFragment
                        ||  destination.id == ViewIds.settingsFragment
                        ||  destination.id == ViewIds.adminFragment
                        || destination.id == ViewIds.killFragment
                // Dialog destinations leave the bar's visibility unchanged, because the screen
                // under the dialog stays visible.
                if (destination.navigatorName != "dialog") {
                    it.isVisible = destInMenu && !destIsInMainMenu
                }
            }
        }
    }

    /**
     * Offers language selection at most once per install, and only when the two resource strings
     * differ. The flag is written whatever the outcome, so the check is not repeated.
     * getPreferences keeps the flag in this activity's own preference file.
     */
    private fun checkLanguage() {
        val sharedPref = getPreferences(MODE_PRIVATE)
        if (getString(ResourceIds.rev) != getString(ResourceIds.rev_en) && !sharedPref.getBoolean("language_checked", false)) {
            navController.navigateSafe(
                NavigationDirections.factory.languageSelection(),
            )
        }
        sharedPref.edit { putBoolean("language_checked", true) }
    }

    /**
     * The onboarding flag is written only when onboarding is actually opened.
     */
    private fun showOnboardingIfNeeded() {
        val sharedPref = getPreferences(MODE_PRIVATE)
        if (!sharedPref.getBoolean("onboarding_shown", false)) {
            navController.navigateSafe(
                NavigationDirections.factory.onboarding(true),
            )

            sharedPref.edit { putBoolean("onboarding_shown", true) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Content is drawn behind the system bars, which is why the inset listeners in
        // setupNavigation add padding.
        enableEdgeToEdge()

        super.onCreate(savedInstanceState)
        setContentView(ResourceLayouts.activity_main)

        // Must come before handleIntent, showOnboardingIfNeeded and checkLanguage, because all
        // three navigate through navController.
        setupNavigation()
        setupCompose()

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Every state emission sets the app-wide default night mode from darkMode.
                mainViewModel.state.collect { uiState ->
                    if (uiState.darkMode) {
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
                    } else {
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
                    }
                }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // collectLatest cancels work for an event that is still being handled when a newer
                // one arrives.
                mainViewModel.events.collectLatest { event ->
                    when (event) {
                        is AppEvent.TermsRequired -> {
                            // Only open the terms screen if more than 5 seconds have passed since its timestamp
                            if (System.currentTimeMillis() > TermsActivity.lastPause + 5000) {
                                // Example: if lastPause was 3000 ms ago the event is ignored, and
                                // if it was 6000 ms ago the terms screen opens.
                                startActivity(Intent(this@MainActivity, TermsActivity::class.java))
                            }
                        }
                        is AppEvent.Error -> pendingIntent = null
                        is AppEvent.Success -> {
                            // When nothing is pending, null is passed, and navController does not
                            // navigate.
                            navController.handleDeepLink(pendingIntent)
                            pendingIntent = null
                        }
                        else -> {}
                    }

                    // The same Error and Success events that settle pendingIntent above also
                    // produce a snackbar; any other event kind produces none.
                    val snackbarMessage = when (event) {
                        is AppEvent.Info -> SnackbarMessage(
                            type = Severity.INFO,
                            message = getString(ResourceIds.message_info),
                            icon = AppIcons.ic_info,
                        )
                        is AppEvent.Error -> SnackbarMessage(
                            type = Severity.ERROR,
                            message = getString(ResourceIds.message_error),
                        )
                        is AppEvent.Success -> {
                            SnackbarMessage(
                                type = Severity.SUCCESS,
                                annotatedMessage = getString(ResourceIds.message_success, event.account.name)
                                    .highlightParts(event.account.name),
                                icon = AppIcons.ic_success,
                            )
                        }
                        else -> null
                    }

                    snackbarMessage?.let {
                        // The snackbar is shown in its own coroutine, so the collector is not held
                        // by the display call and a newer event cannot cancel it.
                        lifecycleScope.launch { TalrorioApp.sharedStore.showSnackbar(it) }
                    }
                }
            }
        }

        // The messaging token is fetched asynchronously and stored only when the task succeeds; a
        // failure is ignored.
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            if (!task.isSuccessful) {
                return@addOnCompleteListener
            }

            tokenStore.saveToken(task.result)
        }

        // Push extras are processed only on a fresh creation, not when the activity is recreated
        // from saved state.
        if (savedInstanceState == null) {
            handleIntent(intent)
        }

        showOnboardingIfNeeded()

        checkLanguage()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        // navController first tries the raw intent as a deep link. Push extras are parsed only
        // when it is not one.
        if (!navController.handleDeepLink(intent)) {
            handleIntent(intent)
        }

        mainViewModel.handleIntent(AppIntent.Resume)
    }

    override fun onStart() {
        // Resume is sent before super.onStart, and Pause after super.onStop.
        mainViewModel.handleIntent(AppIntent.Resume)
        super.onStart()
    }
    override fun onStop() {
        super.onStop()
        mainViewModel.handleIntent(AppIntent.Pause)
    }
}
