package se.talrorio.app.android

import android.view.View
import androidx.appcompat.app.AppCompatDelegate
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry
import androidx.test.runner.lifecycle.Stage
import androidx.navigation.findNavController
import app.auth.AuthRepository
import app.translation.TranslationPrefs
import se.talrorio.app.android.language.TranslationSheet
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import stubs.backend.StandInBackend
import stubs.launcher.StartApp

/** Settings from the account tab: dark mode on sets the night mode; notification settings: the stand-in's settings load, a switched-off toggle is saved there and the snackbar shows. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SettingsTest {
    private val backend = StandInBackend().start().also(StartApp::pointAppAt)

    @After
    fun stop() {
        stopKoin()
        backend.stop()
    }

    @Test
    fun aNotificationSettingSavedReachesTheBackend() {
        StartApp.markOnboardingShown()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Logged in after the activity is built but before it settles, so the account tab loads
        // bertil.
        runBlocking { GlobalContext.get().get<AuthRepository>().authenticate("bertil", "bertil-pass") }
        StartApp.settle(3_000)
        val start = activity.window.decorView
        activity.findViewById<View>(R.id.accountFragment)!!.performClick()
        StartApp.settle(2_000)
        StartApp.click(start, "Account settings")
        StartApp.settle(2_000)
        // The settings page: dark mode switched on reaches the activity's night mode.
        assertTrue(StartApp.screenTexts(start).toString(), "Language settings title" in StartApp.screenTexts(start))
        StartApp.screenshot(start, java.io.File("target/settings.png"))
        // The translation switch opens the consent sheet; its confirm stores the setting.
        StartApp.click(start, "Toggle label")
        StartApp.settle(2_000)
        // The primary navigation fragment is the nav host, and the consent sheet is one of its
        // children.
        val sheet = activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments
            .filterIsInstance<TranslationSheet>().single()
        StartApp.click(sheet.requireDialog().window!!.decorView, "Yes and close")
        StartApp.settle(2_000)
        // The confirm is checked through the stored preference, not the screen.
        assertTrue(GlobalContext.get().get<TranslationPrefs>().isEnabled())
        StartApp.click(start, "Settings dark mode")
        StartApp.settle(2_000)
        // The night mode is global to the app. Setting it recreates the activity, so start no
        // longer belongs to the shown one.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        // The night mode recreates the activity: read the new one.
        val root = ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED).single().window.decorView
        StartApp.click(root, "User action")
        StartApp.settle(3_000)
        assertTrue(StartApp.screenTexts(root).toString(), "Settings notifications intro: Bertil Berg" in StartApp.screenTexts(root))
        StartApp.screenshot(root, java.io.File("target/settings-notifications-dark.png"))
        StartApp.click(root, "Settings notifications bids")
        StartApp.settle(1_000)
        StartApp.click(root, "Btn save")
        StartApp.settle(3_000)
        val settings = backend.store.users.single { it.username == "bertil" }.accounts[0].settings
        // Only the toggled setting changes; pushFavorites keeps its true value.
        assertEquals(false, settings["pushBids"])
        assertEquals(true, settings["pushFavorites"])
        assertTrue(StartApp.screenTexts(root).toString(), "Notification settings saved" in StartApp.screenTexts(root))
        // An item opened afterwards carries the translate note; with no translation model its name stays as it was.
        (ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED).single() as MainActivity)
            .findNavController(R.id.nav_host_fragment).navigate(NavigationDirections.itemDetailsAction(101))
        StartApp.settle(6_000)
        for (shown in listOf("Google translate tooltip", "Volvo V70 2.4 kombi"))
            assertTrue(StartApp.screenTexts(root).toString(), shown in StartApp.screenTexts(root))
    }
}
