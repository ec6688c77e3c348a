/*
 * Starts MainActivity, logs a user in through the Koin AuthRepository and navigates straight to
 * the feedback destination. It then sets a rating and a comment through semantics actions. The
 * check reads what the backend stored on the user's first account, so it covers the request the
 * screen sends as well as the snackbar shown afterwards.
 */
package se.talrorio.app.android

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.text.AnnotatedString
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
import org.robolectric.annotation.GraphicsMode
import stubs.backend.StandInBackend
import stubs.launcher.StartApp

/** The feedback screen: four stars and a comment reach the stand-in, and the success snackbar shows. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FeedbackTest {
    private val backend = StandInBackend().start().also(StartApp::pointAppAt)

    @After
    fun stop() {
        stopKoin()
        backend.stop()
    }

    @Test
    fun ratingAndCommentReachTheBackend() {
        StartApp.markOnboardingShown()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The login runs after the activity is built, and the 3 000 ms settle follows it before
        // navigation.
        runBlocking { GlobalContext.get().get<AuthRepository>().authenticate("bertil", "bertil-pass") }
        StartApp.settle(3_000)
        val host = activity.supportFragmentManager.findFragmentById(ViewIds.navHostFragment) as NavHostFragment
        // The destination is opened by id through the nav controller, skipping any menu.
        host.navController.navigate(R.id.feedbackFragment)
        StartApp.settle(2_000)
        val root = activity.window.decorView
        val nodes = StartApp.semanticsNodes(root)
        // The stars are found as clickable leaf nodes that have no text of their own, and exactly
        // five must exist.
        val stars = nodes.filter { SemanticsActions.OnClick in it.config && it.children.isEmpty() && StartApp.ownTexts(it).isEmpty() }
        assertEquals(5, stars.size)
        // Index 3 is the fourth star, which gives the four-star rating.
        stars[3].config[SemanticsActions.OnClick].action!!()
        // The typed comment has two spaces between its words, but the stored message below has
        // one, so the message that reaches the backend has the repeated space collapsed.
        nodes.single { SemanticsActions.SetText in it.config }.config[SemanticsActions.SetText].action!!(AnnotatedString("Great  app"))
        StartApp.settle(1_000)
        StartApp.click(root, "Submit")
        StartApp.settle(3_000)
        val sent = backend.store.users.single { it.username == "bertil" }.accounts[0].feedback
        // The stored feedback must hold exactly one entry, whose message is the collapsed comment.
        assertEquals(listOf(mapOf("productId" to 4, "message" to "Great app")), sent)
        assertTrue(StartApp.screenTexts(root).toString(), "Feedback snackbar success" in StartApp.screenTexts(root))
    }
}
