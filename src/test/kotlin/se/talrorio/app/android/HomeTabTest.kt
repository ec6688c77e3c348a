/*
 * Drives the home tab of MainActivity against a local backend, checking that item titles, prices
 * and a countdown label render, then simulating a pull gesture after the backend has gone away.
 * The backend starts in the field initializer and is stopped in @After along with Koin, so each
 * test gets a fresh app graph and server.
 */
package se.talrorio.app.android

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import org.junit.After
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
import java.time.Duration

/** The home tab from MainActivity: the stand-in's items, and a pull to refresh that fails with the code's snackbar. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HomeTabTest {
    private val backend = StandInBackend().start().also(StartApp::pointAppAt)

    @After
    fun stop() {
        // Koin is stopped first so the next test's application can start its own global context
        // instead of finding this one still registered.
        stopKoin()
        backend.stop()
    }

    @Test
    fun itemsShowAndAPullReloadsAndAnErrorShowsTheSnackbar() {
        StartApp.markOnboardingShown()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        StartApp.settle(8_000)
        val root = activity.window.decorView
        val items = StartApp.screenTexts(root)
        assertTrue(items.toString(), "Volvo V90 T5 kombi" in items)
        assertTrue(items.toString(), "110 000 SEK" in items)
        // Matches a countdown such as "3 Days string" or "1 Hour string"; the optional s accepts
        // singular and plural units.
        assertTrue(items.toString(), items.any { it.matches(Regex("\\d+ (Days?|Hours?|Minutes?) string.*")) })

        // With the backend stopped, the refresh that the pull triggers has nothing to reach, so it
        // fails.
        backend.stop()
        var time = SystemClock.uptimeMillis()
        val x = root.width / 2f
        root.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, 300f, 0))
        // Twenty moves of 40 px drag from y=300 down to 1100, 16 ms apart, with the main looper
        // advanced by the same 16 ms so the pull animates as in real time.
        for (step in 1..20) {
            time += 16
            root.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, x, 300f + step * 40f, 0))
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        }
        root.dispatchTouchEvent(MotionEvent.obtain(time, time + 16, MotionEvent.ACTION_UP, x, 1100f, 0))
        StartApp.settle()
        val afterPull = StartApp.screenTexts(root)
        assertTrue(afterPull.toString(), "No connection" in afterPull)
    }
}
