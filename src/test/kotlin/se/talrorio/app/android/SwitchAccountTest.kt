package se.talrorio.app.android

import android.view.View
import androidx.compose.ui.semantics.SemanticsActions
import app.auth.AuthRepository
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

/** The switch-account sheet from the account tab lists anna's two accounts; picking the other one shows it on the tab. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SwitchAccountTest {
    private val backend = StandInBackend().start().also(StartApp::pointAppAt)

    @After
    fun stop() {
        // Koin's global context outlives the activity, so it is stopped here to let the next
        // test's application start it again.
        stopKoin()
        backend.stop()
    }

    @Test
    fun switchingAccountChangesTheAccountTab() {
        StartApp.markOnboardingShown()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val auth = GlobalContext.get().get<AuthRepository>()
        // Signing in runs after setup and settle() gives the app time to react, so the account tab
        // opened next shows anna.
        runBlocking { auth.authenticate("anna", "anna-pass") }
        StartApp.settle(3_000)
        val root = activity.window.decorView
        activity.findViewById<View>(R.id.accountFragment)!!.performClick()
        StartApp.settle(3_000)
        assertTrue(StartApp.screenTexts(root).toString(), "Anna Andersson" in StartApp.screenTexts(root))
        // The header's switch button: the page's first clickable node.
        StartApp.semanticsNodes(root).first { SemanticsActions.OnClick in it.config }.config[SemanticsActions.OnClick].action!!()
        StartApp.settle(2_000)
        // The sheet lives under the primary navigation fragment, not the activity's own fragment
        // manager; single() fails if none or more than one is shown.
        val sheet = activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments
            .filterIsInstance<se.talrorio.app.android.account.sheet.SwitchAccountSheet>().single()
        val sheetRoot = sheet.requireDialog().window!!.decorView
        val listed = StartApp.screenTexts(sheetRoot)
        assertTrue(listed.toString(), "Anna Andersson" in listed && "Andersson Bygg AB" in listed)
        StartApp.click(sheetRoot, "Andersson Bygg AB")
        StartApp.settle(4_000)
        // The switch must change the auth repository's current user, not only what the screen
        // shows.
        assertEquals(5002, auth.getCurrentUser()?.id)
        val after = StartApp.screenTexts(root)
        // Both checks together: the tab names the company and no longer the person.
        assertTrue(after.toString(), "Andersson Bygg AB" in after && "Anna Andersson" !in after)
    }
}
