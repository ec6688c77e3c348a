/*
 * Exercises the login sheet inside MainActivity: the companion helper navigates to it through the
 * nav host and returns both the activity and the sheet fragment, which the test then drives
 * through Compose semantics. The sheet draws in its own dialog window, so lookups and clicks
 * target that dialog's decor view, while the check after login reads the activity's window. Koin
 * and the backend are torn down after each test.
 */
package se.talrorio.app.android

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.text.AnnotatedString
import androidx.navigation.fragment.NavHostFragment
import app.resources.ViewIds
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import se.talrorio.app.android.login.LoginSheet
import stubs.backend.StandInBackend
import stubs.launcher.StartApp

/** The login sheet: a wrong password shows the code's message; anna's login offers her two accounts and picking one logs her in. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LoginTest {
    private val backend = StandInBackend().start().also(StartApp::pointAppAt)

    @After
    fun stop() {
        stopKoin()
        backend.stop()
    }

    companion object {
        /** Opens the login sheet from MainActivity, as the app's global login action does. */
        fun openLoginSheet(): Pair<MainActivity, LoginSheet> {
            StartApp.markOnboardingShown()
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            StartApp.settle(3_000)
            val host = activity.supportFragmentManager.findFragmentById(ViewIds.navHostFragment) as NavHostFragment
            host.navController.navigate(NavigationDirections.factory.loginSheetAction())
            StartApp.settle(2_000)
            // Navigation places the sheet among the nav host's child fragments, not the
            // activity's; single() fails if none or more than one LoginSheet is there.
            return activity to host.childFragmentManager.fragments.filterIsInstance<LoginSheet>().single()
        }
    }

    @Test
    fun passwordLoginWithAccountSelection() {
        val (activity, sheet) = openLoginSheet()
        val root = sheet.requireDialog().window!!.decorView
        StartApp.click(root, "Link label")
        StartApp.settle(1_000)

        fun logIn(user: String, password: String) {
            // Relies on field order: the first editable node takes the user name and the second
            // the password.
            val fields = StartApp.semanticsNodes(root).filter { SemanticsActions.SetText in it.config }
            fields[0].config[SemanticsActions.SetText].action!!(AnnotatedString(user))
            fields[1].config[SemanticsActions.SetText].action!!(AnnotatedString(password))
            StartApp.settle(500)
            StartApp.click(root, "Text login")
            StartApp.settle(3_000)
        }
        logIn("anna", "wrong")
        // After the wrong password the sheet stays open and shows this text, so the second attempt
        // reuses the same fields.
        assertTrue(StartApp.screenTexts(root).toString(), "Text password reset" in StartApp.screenTexts(root))

        logIn("anna", "anna-pass")
        val picker = StartApp.screenTexts(root)
        assertTrue(picker.toString(), "Anna Andersson" in picker && "Andersson Bygg AB" in picker)
        StartApp.click(root, "Anna Andersson")
        StartApp.settle(3_000)
        // The sheet counts as closed whether its dialog was dropped or only hidden.
        assertTrue(sheet.dialog == null || !sheet.dialog!!.isShowing)
        val after = StartApp.screenTexts(activity.window.decorView)
        assertTrue(after.toString(), "General login warning with user name: Anna Andersson" in after)
    }
}
