package se.talrorio.app.android

import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import stubs.backend.StandInBackend
import stubs.launcher.StartApp

/** The app's start: onboarding on the first run only, then the home tab with the stand-in's items. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest {
    private val backend = StandInBackend().start().also(StartApp::pointAppAt)

    @After
    fun stop() {
        stopKoin()
        backend.stop()
    }

    private fun launch(): List<String> {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        StartApp.settle()
        return StartApp.screenTexts(activity.window.decorView)
    }

    @Test
    fun onboardingOpensOnTheFirstRunAndNotAfter() {
        val first = launch()
        assertTrue(first.toString(), "Welcome title" in first)
        val second = launch()
        assertFalse(second.toString(), "Welcome title" in second)
        assertTrue(second.toString(), "Home results title" in second)
    }
}
