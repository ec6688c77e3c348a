package se.talrorio.app.android

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.text.AnnotatedString
import androidx.navigation.fragment.NavHostFragment
import app.auth.AuthRepository
import app.resources.ViewIds
import app.ui.sheet.BaseSheetFragment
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

/** From item details, anna bids through the place-bid sheet (too low shows the code's error; a valid bid reaches the stand-in and the screen), deletes a max bid and sees the bid history. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PlaceBidTest {
    private val backend = StandInBackend().start().also(StartApp::pointAppAt)

    @After
    fun stop() {
        stopKoin()
        backend.stop()
    }

    /**
     * Fills the first editable field through its SetText action, then waits for the sheet to
     * recompose.
     */
    private fun type(root: android.view.View, text: String) {
        StartApp.semanticsNodes(root).first { SemanticsProperties.EditableText in it.config }
            .config[SemanticsActions.SetText].action!!(AnnotatedString(text))
        StartApp.settle(1_000)
    }

    @Test
    fun aBidPlacedThroughTheSheetRaisesThePrice() {
        StartApp.markOnboardingShown()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        StartApp.settle(8_000)
        runBlocking { GlobalContext.get().get<AuthRepository>().authenticate("anna", "anna-pass") }
        StartApp.settle(2_000)
        val root = activity.window.decorView
        // The nav host is reached through its fragment manager, because sheets are later found
        // among its children.
        val host = activity.supportFragmentManager.findFragmentById(ViewIds.navHostFragment) as NavHostFragment
        host.navController.navigate(NavigationDirections.itemDetailsAction(111))
        StartApp.settle(6_000)
        StartApp.click(root, "Bid button text")
        StartApp.settle(3_000)
        // single() throws unless exactly one sheet is open, which guards against an extra sheet
        // opening.
        val sheet = host.childFragmentManager.fragments.filterIsInstance<BaseSheetFragment>().single()
        val sheetRoot = sheet.requireDialog().window!!.decorView

        // 100 000 is below the current 110 000 price, so the sheet must show its minimum-bid error
        // and send nothing.
        type(sheetRoot, "100000")
        StartApp.click(sheetRoot, "Place bid button")
        StartApp.settle(1_000)
        assertTrue(StartApp.screenTexts(sheetRoot).toString(), "Bid error below minimum" in StartApp.screenTexts(sheetRoot))

        type(sheetRoot, "115000")
        StartApp.click(sheetRoot, "Place bid button")
        StartApp.settle(1_000)
        val dialog = StartApp.screenTexts(sheetRoot)
        assertTrue(dialog.toString(), dialog.any { it.startsWith("Title confirm manual bid") })
        StartApp.click(sheetRoot, "Action send manual bid")
        StartApp.settle(4_000)
        // The backend store is read directly, so the check confirms the bid reached the server and
        // not only the screen.
        assertEquals(115_000L, backend.store.items.getValue(111).leading)
        val details = StartApp.screenTexts(root)
        assertTrue(details.toString(), "115 000 SEK" in details)

        // A max bid through the same sheet, then deleted through its own sheet.
        type(sheetRoot, "130000")
        // The secondary button places the amount as a max bid rather than a manual bid.
        StartApp.click(sheetRoot, "Secondary bid button")
        StartApp.settle(1_000)
        StartApp.click(sheetRoot, "Action send auto bid")
        StartApp.settle(4_000)
        // The bid sheet is closed first, so the delete sheet is the only one open when single()
        // runs.
        sheet.dismiss()
        StartApp.settle(1_000)
        assertTrue(StartApp.screenTexts(root).toString(), "130 000 SEK" in StartApp.screenTexts(root))
        StartApp.click(root, "Max bid delete")
        StartApp.settle(2_000)
        val deleteSheet = host.childFragmentManager.fragments.filterIsInstance<BaseSheetFragment>().single()
        StartApp.click(deleteSheet.requireDialog().window!!.decorView, "Max bid delete")
        StartApp.settle(3_000)
        assertTrue(StartApp.screenTexts(root).toString(), "No bid placeholder" in StartApp.screenTexts(root))

        // The bid history sheet lists the bid.
        StartApp.click(root, "Bids label")
        StartApp.settle(2_000)
        val history = host.childFragmentManager.fragments.filterIsInstance<BaseSheetFragment>().single()
        assertTrue("115 000 SEK" in StartApp.screenTexts(history.requireDialog().window!!.decorView))
    }
}
