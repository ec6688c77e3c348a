package se.talrorio.app.android

import android.content.Context
import androidx.navigation.NavGraph
import androidx.navigation.fragment.NavHostFragment
import app.auth.AuthRepository
import app.resources.ViewIds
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import stubs.backend.StandInBackend
import stubs.launcher.StartApp

/** Notification settings: the stand-in's settings load, a switched-off toggle is saved there and the snackbar shows. */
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
        RuntimeEnvironment.getApplication().getSharedPreferences("MainActivity", Context.MODE_PRIVATE)
            .edit().putBoolean("onboarding_shown", true).commit()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        runBlocking { GlobalContext.get().get<AuthRepository>().authenticate("bertil", "bertil-pass") }
        StartApp.settle(3_000)
        val host = activity.supportFragmentManager.findFragmentById(ViewIds.navHostFragment) as NavHostFragment
        // The settings page (SettingsFragment) is not in the build: its graph opens on the notification settings here.
        (host.navController.graph.findNode(R.id.settings_graph) as NavGraph).setStartDestination(R.id.notificationSettingsFragment)
        host.navController.navigate(R.id.settings_graph)
        StartApp.settle(3_000)
        val root = activity.window.decorView
        assertTrue(StartApp.screenTexts(root).toString(), "Settings notifications intro: Bertil Berg" in StartApp.screenTexts(root))
        StartApp.click(root, "Settings notifications bids")
        StartApp.settle(1_000)
        StartApp.click(root, "Btn save")
        StartApp.settle(3_000)
        val settings = backend.store.users.single { it.username == "bertil" }.accounts[0].settings
        assertEquals(false, settings["pushBids"])
        assertEquals(true, settings["pushFavorites"])
        assertTrue(StartApp.screenTexts(root).toString(), "Notification settings saved" in StartApp.screenTexts(root))
    }
}
