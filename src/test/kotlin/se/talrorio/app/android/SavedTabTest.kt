/*
 * Drives the saved tab for a user logged in through the repositories before the activity starts; a
 * favourite and two saved searches are added through Koin-resolved services so the tab has data.
 * Rows are found by the tree order of semantics nodes, the delete and rename sheets are taken from
 * the nav host's child fragments, and each change is checked both on screen and in the backend's
 * in-memory store, whose search map is read again after every click.
 */
package se.talrorio.app.android

import android.view.View
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.navigation.fragment.NavHostFragment
import app.auction.repository.FavoriteRepository
import app.auth.AuthRepository
import app.network.ApiService
import app.outcome.Result
import kotlinx.coroutines.runBlocking
import model.request.SaveSearchDto
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.getKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import se.talrorio.app.android.saved.searches.sheet.SSDeleteSheet
import se.talrorio.app.android.saved.searches.sheet.SSEditNameSheet
import stubs.backend.StandInBackend
import stubs.launcher.StartApp

/** The saved tab from MainActivity: a logged-in user's favourite and saved search, a saved search deleted through its sheet, notify on/off and a rename. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SavedTabTest {
    private val backend = StandInBackend().start().also(StartApp::pointAppAt)

    @After
    fun stop() {
        stopKoin()
        backend.stop()
    }

    @Test
    fun favouritesAndSavedSearchesShowAndADeleteIsReflected() {
        StartApp.markOnboardingShown()
        runBlocking { assertTrue(getKoin().get<AuthRepository>().authenticate("anna", "anna-pass") is Result.Success) }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        StartApp.settle()
        // Added after the home tab has loaded, so they show first on the saved tab.
        runBlocking {
            getKoin().get<FavoriteRepository>().setFavorite(101, true)
            for (title in listOf("Volvo bevakning", "Traktor bevakning"))
                getKoin().get<ApiService>().createSavedSearch(SaveSearchDto(active = true, title = title, query = title))
        }
        // A click on the view carrying the saved graph's id switches tabs as a tap on that
        // navigation item would.
        activity.findViewById<View>(R.id.saved_graph)!!.performClick()
        StartApp.settle(5_000)
        val root = activity.window.decorView
        StartApp.screenshot(root, java.io.File("target/saved-tab.png"))
        assertTrue(StartApp.screenTexts(root).toString(), "Volvo V70 2.4 kombi" in StartApp.screenTexts(root))

        // Switches from the favourites to the saved-search list, where both created titles are
        // expected.
        StartApp.click(root, "Saved title searches")
        StartApp.settle()
        val texts = StartApp.screenTexts(root)
        assertTrue(texts.toString(), "Volvo bevakning" in texts && "Traktor bevakning" in texts)

        // The first row's delete button follows its notification label; it opens the delete sheet.
        val nodes = StartApp.semanticsNodes(root)
        // Semantics nodes come in tree order, so dropping every node before the first row's
        // notification label and taking the next clickable Button finds the delete button of that
        // row.
        val label = nodes.indexOfFirst { "Notifications label" in StartApp.ownTexts(it) }
        StartApp.click(nodes.drop(label).first {
            SemanticsActions.OnClick in it.config && it.config.getOrNull(SemanticsProperties.Role) == Role.Button
        })
        StartApp.settle()
        val navHost = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val sheet = navHost.childFragmentManager.fragments.filterIsInstance<SSDeleteSheet>().single()
        // Confirms the delete inside the sheet's own dialog window, where its buttons live.
        StartApp.click(sheet.requireDialog().window!!.decorView, "Ai settings save search")
        StartApp.settle()
        val after = StartApp.screenTexts(root)
        assertFalse(after.toString(), "Volvo bevakning" in after)
        assertTrue(after.toString(), "Traktor bevakning" in after)

        // Notify off for the search, then on for all: both reach the stand-in.
        val search = backend.store.users.first().accounts.first().searches.single()
        // single() on the store's searches also proves the delete reached the backend, since only
        // one of the two may remain; this click then turns notify off for that row.
        StartApp.click(root, "Notifications label")
        StartApp.settle()
        assertEquals(false, search["active"])
        StartApp.screenshot(root, java.io.File("target/saved-tab.png")) // lays the grid's footer out
        StartApp.click(root, "Outlined button icon label")
        StartApp.settle()
        assertEquals(true, search["active"])

        // Rename through the edit sheet (the button after the title): the stand-in and the list have the new name.
        val rows = StartApp.semanticsNodes(root)
        // Starting the search at the node whose own texts hold the title skips the buttons of any
        // rows above it.
        StartApp.click(rows.drop(rows.indexOfFirst { "Traktor bevakning" in StartApp.ownTexts(it) }).first {
            it.config.getOrNull(SemanticsProperties.Role) == Role.Button
        })
        StartApp.settle()
        val edit = navHost.childFragmentManager.fragments.filterIsInstance<SSEditNameSheet>().single().requireDialog().window!!.decorView
        // SetText replaces the field's whole content, so the old name needs no clearing first.
        StartApp.semanticsNodes(edit).first { SemanticsActions.SetText in it.config }.config[SemanticsActions.SetText].action!!(AnnotatedString("Traktor Valtra"))
        StartApp.settle(500)
        StartApp.click(edit, "Button checker")
        StartApp.settle()
        // Drawing again lays the list out so the renamed row's text is composed before it is read.
        StartApp.screenshot(root, java.io.File("target/saved-tab.png"))
        assertEquals("Traktor Valtra", search["title"])
        assertTrue(StartApp.screenTexts(root).toString(), "Traktor Valtra" in StartApp.screenTexts(root))
    }
}
