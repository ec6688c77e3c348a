package se.talrorio.app.android

import android.content.Intent
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stubs.backend.StandInBackend
import stubs.launcher.StartApp

/** With the backend's minimum Android version above the app's, the app starts behind the update-required panel. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class UpdateRequiredTest {
    private val backend = StandInBackend().start().also(StartApp::pointAppAt)

    @After
    fun stop() {
        stopKoin()
        backend.stop()
    }

    /** Starts the app with the backend's minimum Android version set to [minVersion]. */
    private fun startWithMinimumVersion(minVersion: String): MainActivity {
        StartApp.markOnboardingShown()
        backend.store.appConfig["appMinVersionAndroid"] = minVersion
        // The activity is returned only after settle(), so callers read the screen once start-up
        // work has had time to run.
        return Robolectric.buildActivity(MainActivity::class.java).setup().get().also { StartApp.settle() }
    }

    @Test
    fun aMinimumVersionAboveTheAppsShowsTheUpdatePanelAtStart() {
        val main = startWithMinimumVersion("99.0")
        val root = main.window.decorView
        val texts = StartApp.screenTexts(root)
        assertTrue(texts.toString(), "Update required" in texts && "Close app" in texts)
        StartApp.screenshot(root, File("target/update-required.png"))

        StartApp.click(root, "Update")
        // The button starts an activity rather than updating in place, and the intent is read from
        // Robolectric without any store being present.
        val store = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store?.action)
        assertEquals("market://details?id=${main.packageName}", store?.dataString)
    }

    @Test
    fun aMinimumVersionWithASuffixIsComparedByItsNumbers() {
        // The panel shows, so the app must compare 1.2 and ignore the -beta suffix instead of
        // failing to parse it.
        val main = startWithMinimumVersion("1.2-beta")
        assertTrue("Update required" in StartApp.screenTexts(main.window.decorView))
    }
}
