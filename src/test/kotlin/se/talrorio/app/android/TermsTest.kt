package se.talrorio.app.android

import app.auth.AuthRepository
import app.outcome.Result
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.getKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import se.talrorio.app.android.terms.TermsActivity
import stubs.backend.StandInBackend
import stubs.launcher.StartApp

/** A user who has not accepted the terms gets the terms screen on launch; accepting reaches the backend and closes it. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TermsTest {
    private val backend = StandInBackend().start().also(StartApp::pointAppAt)

    @After
    fun stop() {
        stopKoin()
        backend.stop()
    }

    @Test
    fun aUserWhoHasNotAcceptedTheTermsAcceptsThemOnLaunch() {
        StartApp.markOnboardingShown()
        // This is the store's own object, not a copy, so the later check on approvedAgreement sees
        // what the backend changed; it is the first user's first account, and anna signs in next.
        val account = backend.store.users.first().accounts.first().apply { approvedAgreement = false }
        runBlocking { assertTrue(getKoin().get<AuthRepository>().authenticate("anna", "anna-pass") is Result.Success) }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        StartApp.settle()
        // Reading nextStartedActivity takes that intent off Robolectric's queue, so the final
        // check only sees intents started after this.
        val started = shadowOf(main.get()).nextStartedActivity
        assertEquals(TermsActivity::class.java.name, started?.component?.className)

        val terms = Robolectric.buildActivity(TermsActivity::class.java, started).setup().get()
        StartApp.settle()
        val root = terms.window.decorView
        assertTrue(StartApp.screenTexts(root).toString(), "Terms title" in StartApp.screenTexts(root))
        StartApp.click(root, "Accept")
        StartApp.settle()
        assertTrue(account.approvedAgreement)
        assertTrue(terms.isFinishing)

        // Back in the app, the next resume finds the terms accepted and does not ask again.
        main.pause().stop().restart().start().resume()
        StartApp.settle()
        // Null means the resume launched no activity at all, terms or otherwise.
        assertNull(shadowOf(main.get()).nextStartedActivity)
    }
}
