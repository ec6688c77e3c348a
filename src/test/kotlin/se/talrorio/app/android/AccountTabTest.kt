package se.talrorio.app.android

import android.view.View
import app.auth.AuthRepository
import app.outcome.Result
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.getKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stubs.backend.StandInBackend
import stubs.launcher.StartApp

/** The account tab from MainActivity: the logged-in user's account shows, its account info link opens the signed-on page, and logging out leaves the guest view. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AccountTabTest {
    private val backend = StandInBackend().start().also(StartApp::pointAppAt)

    @After
    fun stop() {
        // Koin is global, so it is stopped after each test; the next test's app start can then
        // register its own graph.
        stopKoin()
        backend.stop()
    }

    @Test
    fun accountShowsAndLogOutReturnsToTheGuestView() {
        StartApp.markOnboardingShown()
        // The user logs in through the repository before the activity is built, so the account tab
        // opens logged in.
        runBlocking { assertTrue(getKoin().get<AuthRepository>().authenticate("anna", "anna-pass") is Result.Success) }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        StartApp.settle()
        activity.findViewById<View>(R.id.accountFragment)!!.performClick()
        StartApp.settle()
        val root = activity.window.decorView
        val texts = StartApp.screenTexts(root)
        // Passing the whole text list as the message shows everything on screen when the check
        // fails.
        assertTrue(texts.toString(), "Anna Andersson" in texts && "Account log out" in texts && "Log in" !in texts)

        // The account info link asks the backend for a sign-on token and opens the page with it.
        StartApp.click(root, "Account info")
        StartApp.settle()
        val url = shadowOf(activity).nextStartedActivity?.data.toString()
        assertTrue(url, "redirect-user?sso=sso-5001-" in url && "page=https%3A%2F%2Fwww.auction.example%2Fbuyer%2Finfo" in url)

        StartApp.click(root, "Account log out")
        StartApp.settle()
        val after = StartApp.screenTexts(root)
        assertTrue(after.toString(), "Log in" in after)
        assertFalse(after.toString(), "Anna Andersson" in after)
    }
}
