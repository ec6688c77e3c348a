/*
 * Walks the search tab through its main controls: ongoing and ended results, the category sheet,
 * the save-search sheet, typed text search with its history, and the location sheet. Each step
 * acts on semantics nodes found by text, settles the main looper and reads the visible texts back,
 * so later steps depend on state left by earlier ones: the category picked in the sheet is still
 * active when the search is saved and when text and location narrow the results. The saved search
 * is checked directly in the backend's store.
 */
package se.talrorio.app.android

import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.NavHostFragment
import app.auth.AuthRepository
import app.resources.ViewIds
import kotlinx.coroutines.runBlocking
import org.koin.core.context.GlobalContext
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
import java.io.File

/**
 * The search tab from MainActivity's bottom navigation: the stand-in's results, the ended tab, then a
 * category picked in the category sheet narrows the results and the save-search sheet saves the search.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SearchTabTest {
    private val backend = StandInBackend().start().also(StartApp::pointAppAt)

    @After
    fun stop() {
        stopKoin()
        backend.stop()
    }

    /** Clicks the Compose node showing [text], or its nearest clickable ancestor. */
    private fun click(root: View, text: String) {
        // A label inside a card or chip is often not clickable itself, so the loop climbs the
        // parent chain from the first node whose own texts hold it until a node with an OnClick
        // action turns up.
        var node: SemanticsNode? = StartApp.semanticsNodes(root).first { text in StartApp.ownTexts(it) }
        while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        // If no ancestor is clickable the loop ends at null and the !! fails the test.
        node!!.config[SemanticsActions.OnClick].action!!.invoke()
    }

    @Test
    fun searchTabShowsResultsAndTheEndedTabShowsEndedItems() {
        StartApp.markOnboardingShown()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        StartApp.settle(6_000)
        activity.findViewById<View>(R.id.searchFragment)!!.performClick()
        StartApp.settle(6_000)
        val root = activity.window.decorView
        // Drawing runs the layout pass that composes the grid's visible items.
        StartApp.screenshot(root, File("target/search-tab.png"))
        val ongoing = StartApp.screenTexts(root)
        // Twelve ongoing results are expected, and the ended item must not be among them.
        assertTrue(ongoing.toString(), "Result count: 12" in ongoing)
        assertTrue(ongoing.toString(), "Volvo V90 T5 kombi" in ongoing)
        assertFalse(ongoing.toString(), "Saab 9-5 kombi" in ongoing)

        click(root, "Ended show")
        StartApp.settle(6_000)
        StartApp.screenshot(root, File("target/search-tab-ended.png"))
        val ended = StartApp.screenTexts(root)
        assertTrue(ended.toString(), "Saab 9-5 kombi" in ended)
        assertTrue(ended.toString(), "Result count: 2" in ended)

        // The category sheet: Fordon > Personbilar > Kombi, then apply.
        click(root, "Ongoing show")
        StartApp.settle(3_000)
        click(root, "Text entire section")
        StartApp.settle(3_000)
        val host = activity.supportFragmentManager.findFragmentById(ViewIds.navHostFragment) as NavHostFragment
        // Rebuilt on each call so it returns whichever dialog fragment is currently on top.
        val sheetRoot = { host.childFragmentManager.fragments.filterIsInstance<DialogFragment>().last().requireDialog().window!!.decorView }
        // Each click goes one level deeper in the category sheet and the last applies it; the
        // screenshot before each click draws the sheet so the newest rows are composed and
        // clickable.
        for (text in listOf("Fordon", "Personbilar", "Kombi", "Show items count")) {
            StartApp.screenshot(sheetRoot(), File("target/search-sheet.png"))
            StartApp.click(sheetRoot(), text)
            StartApp.settle(2_000)
        }
        StartApp.screenshot(root, File("target/search-tab-category.png"))
        val kombi = StartApp.screenTexts(root)
        assertTrue(kombi.toString(), "Kombi" in kombi && "Result count: 2" in kombi && "Volvo V90 T5 kombi" in kombi)
        assertFalse(kombi.toString(), "Result count: 12" in kombi)

        // The save-search sheet: a name, then save; the search reaches anna's saved searches.
        runBlocking { GlobalContext.get().get<AuthRepository>().authenticate("anna", "anna-pass") }
        // Saved searches are read below from the accounts of the user authenticated just above;
        // this click opens the save-search sheet.
        click(root, "Search list")
        StartApp.settle(3_000)
        StartApp.semanticsNodes(sheetRoot()).first { SemanticsActions.SetText in it.config }
            .config[SemanticsActions.SetText].action!!(AnnotatedString("Borrar"))
        StartApp.settle(1_000)
        StartApp.click(sheetRoot(), "Save button")
        StartApp.settle(3_000)
        val saved = backend.store.users.single { it.username == "anna" }.accounts.flatMap { it.searches }
        // The saved record must carry the category id left active by the sheet, so saving includes
        // the current filter and not just the name.
        assertTrue(saved.toString(), saved.any { it["title"] == "Borrar" && it["category"] == 111 })

        // The text search: typing "V90" and the keyboard's search action narrow the results; reopened
        // and emptied, the field shows the query in the history.
        val typing = { label: String ->
            StartApp.click(root, label)
            StartApp.settle(2_000)
            root.findFocus().onCreateInputConnection(EditorInfo())!!
        }
        // typing clicks the field, settles, and opens an input connection on whatever view holds
        // focus, so the click must have focused the text field for commitText to land there.
        typing("Value field description").run { commitText("V90", 1); performEditorAction(EditorInfo.IME_ACTION_SEARCH) }
        StartApp.settle(4_000)
        StartApp.screenshot(root, File("target/search-tab-text.png"))
        val v90 = StartApp.screenTexts(root)
        // The text search narrows the two Kombi results to the single one matching V90.
        assertTrue(v90.toString(), "Result count: 1" in v90 && "Volvo V90 T5 kombi" in v90)
        assertFalse(v90.toString(), "Volvo V70 2.4 kombi" in v90)
        // deleteSurroundingText(3, 0) removes the three characters of V90 before the cursor,
        // leaving the field empty.
        typing("Value field description").deleteSurroundingText(3, 0)
        StartApp.settle(2_000)
        StartApp.screenshot(root, File("target/search-text-history.png"))
        assertTrue(StartApp.screenTexts(root).toString(), "V90" in StartApp.screenTexts(root))

        // The emptied field submitted clears the text; then the location sheet: no Kombi item in Uppsala län.
        root.findFocus().onCreateInputConnection(EditorInfo())!!.performEditorAction(EditorInfo.IME_ACTION_SEARCH)
        StartApp.settle(3_000)
        click(root, "Location results")
        StartApp.settle(3_000)
        StartApp.click(sheetRoot(), "Uppsala län")
        StartApp.settle(3_000)
        // The top dialog is dismissed right after the pick; the assertion below expects the region
        // to be in effect once it closes.
        host.childFragmentManager.fragments.filterIsInstance<DialogFragment>().last().dismiss()
        StartApp.settle(3_000)
        StartApp.screenshot(root, File("target/search-tab-location.png"))
        val uppsala = StartApp.screenTexts(root)
        // A count of 0 together with the missing V90 item shows the filter took effect, not just
        // that the item scrolled out of view.
        assertTrue(uppsala.toString(), "Result count: 0" in uppsala && "Volvo V90 T5 kombi" !in uppsala)
    }
}
