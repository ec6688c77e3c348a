/*
 * Opens the search tab, then drives the filter sheet through Compose semantics: a highest bid and
 * a reservation-price option are set, the results must shrink, and clearing both filters restores
 * the full list. Each choice in the sheet may put a new dialog fragment on top, so every lookup
 * goes through sheetRoot, which takes the most recently added DialogFragment in the nav host at
 * the moment it is called.
 */
package se.talrorio.app.android

import android.view.View
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.text.AnnotatedString
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.NavHostFragment
import app.resources.ViewIds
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

/** The search tab's filter sheet, opened from MainActivity's search tab. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SearchFilterTest {
    private val backend = StandInBackend().start().also(StartApp::pointAppAt)

    @After
    fun stop() {
        stopKoin()
        backend.stop()
    }

    /** The filter sheet: a highest bid and "reservation price reached" narrow the results; cleared they come back. */
    @Test
    fun filterSheetNarrowsTheResultsAndClearsThem() {
        StartApp.markOnboardingShown()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        StartApp.settle(6_000)
        // A click on the view with the search destination's id switches to that tab.
        activity.findViewById<View>(R.id.searchFragment)!!.performClick()
        StartApp.settle(6_000)
        val root = activity.window.decorView
        val host = activity.supportFragmentManager.findFragmentById(ViewIds.navHostFragment) as NavHostFragment
        // A lambda rather than a value, so each call sees the dialog on top now, not the one
        // present when the sheet first opened.
        val sheetRoot = { host.childFragmentManager.fragments.filterIsInstance<DialogFragment>().last().requireDialog().window!!.decorView }
        StartApp.click(root, "Filter")
        StartApp.settle(3_000)
        StartApp.click(sheetRoot(), "Highest bid")
        StartApp.settle(2_000)
        StartApp.semanticsNodes(sheetRoot()).first { SemanticsActions.SetText in it.config }
            .config[SemanticsActions.SetText].action!!(AnnotatedString("1000"))
        StartApp.settle(1_000)
        StartApp.click(sheetRoot(), "Save")
        StartApp.settle(2_000)
        StartApp.click(sheetRoot(), "Reservation price")
        StartApp.settle(2_000)
        StartApp.click(sheetRoot(), "Reservation price reached")
        StartApp.settle(2_000)
        StartApp.screenshot(sheetRoot(), File("target/search-filter-sheet.png"))
        val sheet = StartApp.screenTexts(sheetRoot())
        // "1 000" is the entered 1000 as the sheet formats it, looked for in the joined texts
        // since it may sit inside a longer label; "Clear (2)" counts the two filters now set.
        assertTrue(sheet.toString(), "1 000" in sheet.joinToString() && "Clear (2)" in sheet)
        StartApp.click(sheetRoot(), "Show results")
        StartApp.settle(4_000)
        StartApp.screenshot(root, File("target/search-tab-filtered.png"))
        val filtered = StartApp.screenTexts(root)
        // Besides the count label, a bare "2" must appear as a text of its own.
        assertTrue(filtered.toString(), "Result count: 2" in filtered && "2" in filtered && "Soffa tresits i grått tyg" in filtered)
        assertFalse(filtered.toString(), "Volvo V90 T5 kombi" in filtered)

        StartApp.click(root, "Filter")
        StartApp.settle(3_000)
        StartApp.click(sheetRoot(), "Clear (2)")
        StartApp.settle(2_000)
        StartApp.click(sheetRoot(), "Show results")
        StartApp.settle(4_000)
        val cleared = StartApp.screenTexts(root)
        // 12 is the unfiltered count, the same number the search tab shows before any filter is
        // set.
        assertTrue(cleared.toString(), "Result count: 12" in cleared)
    }
}
