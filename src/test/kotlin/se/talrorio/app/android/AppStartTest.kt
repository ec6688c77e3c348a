/*
 * Drives MainActivity under Robolectric against a backend started for each test instance; after
 * each test, Koin is stopped and the backend shut down so the next test starts fresh. The first
 * test builds two activities in a row. The first walks through onboarding and its permission
 * request, and the second must skip onboarding, which shows the first-run state survives between
 * launches. The second activity then taps every bottom navigation item. The second test runs under
 * a German configuration and checks that the language sheet opens once and that its English choice
 * sets the application locales.
 */
package se.talrorio.app.android

import android.Manifest
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import org.robolectric.annotation.Config
import se.talrorio.app.android.language.LanguageSheet
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stubs.backend.StandInBackend
import stubs.launcher.StartApp

/**
 * The app's start: onboarding on the first run only, whose last page asks for the notification
 * permission, then the home tab.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest {
    /**
     * The backend is started and passed to StartApp.pointAppAt when the test instance is created,
     * before any activity is built.
     */
    private val backend = StandInBackend().start().also(StartApp::pointAppAt)

    @After
    fun stop() {
        // Koin refuses to start while a container is already running, so it is stopped before the
        // next test's app starts.
        stopKoin()
        backend.stop()
    }

    /** Clicks the clickable whose texts contain [label], or the one without text (the arrow). */
    private fun click(root: View, label: String?) {
        // Only nodes with an OnClick action are candidates; first throws if none matches, which
        // fails the test.
        val target = StartApp.semanticsNodes(root).filter { it.config.getOrNull(SemanticsActions.OnClick) != null }
            .first { node ->
                val texts = StartApp.flatten(node).flatMap(StartApp::ownTexts)
                // A null label picks the first clickable with no text in it or any descendant.
                if (label == null) texts.isEmpty() else label in texts
            }
        // The semantics action is invoked directly, not through a touch event, and the 1 500 ms
        // settle gives the resulting screen change time to run.
        target.config[SemanticsActions.OnClick].action!!.invoke()
        StartApp.settle(1_500)
    }

    @Test
    fun onboardingAsksForNotificationsOnTheFirstRunOnlyAndHomeFollows() {
        val first = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        StartApp.settle()
        val root = first.window.decorView
        assertTrue("Welcome title" in StartApp.screenTexts(root))
        // Three arrow taps reach the last onboarding page, which holds the permission button.
        repeat(3) { click(root, null) }
        click(root, "Request permission")
        // Robolectric records the permission request, so it can be compared without any system
        // dialog.
        assertEquals(
            listOf(Manifest.permission.POST_NOTIFICATIONS),
            shadowOf(first).lastRequestedPermission.requestedPermissions.toList(),
        )

        val second = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        StartApp.settle()
        val texts = StartApp.screenTexts(second.window.decorView)
        assertFalse(texts.toString(), "Welcome title" in texts)
        assertTrue(texts.toString(), "Home results title" in texts)

        // The bottom navigation changes tab: each menu item opens its top-level destination.
        val host = second.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        // Each pair is a menu item id and the expected destination. For the saved and bids items
        // the menu id is a nested graph, and the expected destination is a fragment inside it.
        val tabs = listOf(
            R.id.searchFragment to R.id.searchFragment, R.id.saved_graph to R.id.savedFragment,
            R.id.bids_graph to R.id.bidsFragment, R.id.accountFragment to R.id.accountFragment, R.id.homeFragment to R.id.homeFragment,
        )
        for ((item, destination) in tabs) {
            second.findViewById<View>(item)!!.performClick()
            StartApp.settle(1_500)
            // The item's resource name is the failure message, so a failure names the tab that
            // went wrong.
            assertEquals(second.resources.getResourceName(item), destination, host.navController.currentDestination?.id)
        }
    }

    /** In a device language the app has no texts for, the language sheet opens on the first start only; its English choice sets the app's language. */
    @Test
    @Config(qualifiers = "de")
    fun aLanguageWithoutTextsOffersTheLanguageSheetOnce() {
        StartApp.markOnboardingShown()
        // Finds LanguageSheet dialogs among the primary navigation fragment's children; the !!
        // fails the test if no primary navigation fragment is set.
        fun sheets(activity: MainActivity) = activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments.filterIsInstance<LanguageSheet>()
        val first = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        StartApp.settle()
        // single() also asserts that exactly one sheet opened.
        StartApp.click(sheets(first).single().requireDialog().window!!.decorView, "Language sheet english")
        StartApp.settle(1_000)
        assertEquals("en", AppCompatDelegate.getApplicationLocales().toLanguageTags())
        // Clearing the application locales means the second launch again sees only the German
        // configuration, so its empty sheet list shows that the first start was remembered, not
        // that English is set.
        AppCompatDelegate.setApplicationLocales(LocaleListCompat.getEmptyLocaleList())

        val second = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        StartApp.settle()
        assertTrue(sheets(second).isEmpty())
    }
}
