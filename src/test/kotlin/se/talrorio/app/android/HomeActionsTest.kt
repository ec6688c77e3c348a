package se.talrorio.app.android

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import app.auction.repository.FavoriteRepository
import app.auth.AuthRepository
import app.network.ApiService
import app.outcome.Result
import kotlinx.coroutines.runBlocking
import model.request.SaveSearchDto
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.getKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import stubs.backend.StandInBackend
import stubs.launcher.StartApp
import java.io.File

/** Home for a logged-in user: the saved search and its results, a favourite toggled on a card, the newsletter sign-up, a section opening the search tab with its parameters. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HomeActionsTest {
    private val backend = StandInBackend().start().also(StartApp::pointAppAt)

    @After
    fun stop() {
        stopKoin()
        backend.stop()
    }

    @Test
    fun savedSearchFavouriteNewsletterAndOpenSearch() {
        StartApp.markOnboardingShown()
        runBlocking {
            assertTrue(getKoin().get<AuthRepository>().authenticate("anna", "anna-pass") is Result.Success)
            // The saved search is created through the API before the activity starts, so home
            // shows it on its first load.
            getKoin().get<ApiService>().createSavedSearch(SaveSearchDto(active = true, title = "Volvo bevakning", query = "Volvo"))
            // Item 101 is already a favourite, which is why the set later holds 101 and 106.
            getKoin().get<FavoriteRepository>().setFavorite(101, true)
        }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        StartApp.settle(6_000)
        val root = activity.window.decorView
        StartApp.screenshot(root, File("target/home-actions-home.png")) // a draw composes the rows' cards
        val texts = StartApp.screenTexts(root)
        // The saved search's chip, then its results, come before the categories.
        val saved = texts.subList(texts.indexOf("Volvo bevakning"), texts.indexOf("Categories title"))
        // Only the Volvo item matches the saved search's query, so the tractor must fall outside
        // this part.
        assertTrue(texts.toString(), "Grävmaskin Volvo EC55" in saved && "Traktor Valtra N142" !in saved)
        assertTrue(texts.toString(), "Volvo V70 2.4 kombi" in texts) // the favourite

        // The first card (Traktor, 106) in the first section: its favourite button.
        fun firstFavouriteButton() = StartApp.semanticsNodes(root).mapNotNull { it.config.getOrNull(SemanticsProperties.ContentDescription) }.first()
        // The first content description on screen is the first card's favourite button.
        assertEquals(listOf("Add favorite"), firstFavouriteButton())
        StartApp.click(root, "Add favorite")
        StartApp.settle()
        // Toggling adds 106 to the 101 set before the activity started.
        assertEquals(setOf(101, 106), backend.store.users.first { it.username == "anna" }.accounts.first().favourites)
        // The same button now offers removal.
        assertEquals(listOf("Remove favorite"), firstFavouriteButton())

        // The first editable field on home is the newsletter email.
        val field = StartApp.semanticsNodes(root).first { SemanticsActions.SetText in it.config }
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("anna@example.se"))
        StartApp.settle(500)
        StartApp.click(root, "Submit button label")
        StartApp.settle(1_500)
        // startsWith is used because the success text continues past its label.
        assertTrue(StartApp.screenTexts(root).toString(), StartApp.screenTexts(root).any { it.startsWith("Success message") })
        assertEquals("anna@example.se", backend.store.users.first { it.username == "anna" }.accounts.first().newsletterEmail)

        // The latest section's header opens the search tab sorted by latest (the search tab's own default sorts by highest bid).
        StartApp.click(root, "Home search results title")
        StartApp.settle(6_000)
        StartApp.screenshot(root, File("target/home-actions.png"))
        val search = StartApp.screenTexts(root)
        // If the tractor is not shown, its index becomes Int.MAX_VALUE, so only the sofa must be
        // present. "0 until" also rejects -1 for a missing sofa.
        assertTrue(search.toString(), "Ongoing show" in search && search.indexOf("Hörnsoffa i skinn") in 0 until search.indexOf("Traktor Valtra N142").let { if (it < 0) Int.MAX_VALUE else it })
    }
}
