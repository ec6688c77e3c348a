/*
 * Before MainActivity starts, the test logs a user in and bids on auction 101 through the
 * Koin-provided repositories, so the bids tab has data to show. It then opens the tab and checks
 * the auction title and the bid amount. Next it drives the list's place-bid sheet through
 * semantics actions. Finally it reads the backend's store directly to confirm the new leading bid.
 */
package se.talrorio.app.android

import android.view.View
import app.auction.repository.AuctionRepository
import app.auth.AuthRepository
import app.outcome.Result
import kotlinx.coroutines.runBlocking
import org.junit.After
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

/** The bids tab from MainActivity: a logged-in user's bid shows after a tap on the bottom navigation's bids item; a higher bid from its place-bid sheet reaches the stand-in. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BidsTabTest {
    private val backend = StandInBackend().start().also(StartApp::pointAppAt)

    @After
    fun stop() {
        stopKoin()
        backend.stop()
    }

    @Test
    fun theBidsTabShowsTheUsersBid() {
        StartApp.markOnboardingShown()
        // runBlocking returns the summary's nextBidStep. That value is both the bid submitted here
        // and the amount the screen must show.
        val amount = runBlocking {
            assertTrue(getKoin().get<AuthRepository>(AuthRepository::class).authenticate("anna", "anna-pass") is Result.Success)
            val auctions = getKoin().get<AuctionRepository>(AuctionRepository::class)
            val next = (auctions.fetchAuctionSummary(101) as Result.Success).value.nextBidStep
            assertTrue(auctions.submitBid(101, next, isAuto = false) is Result.Success)
            next
        }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        StartApp.settle()
        activity.findViewById<View>(R.id.bids_graph)!!.performClick()
        // 8 000 ms gives the tab time to load before the texts are read.
        StartApp.settle(8_000)
        // Drawing the window, as a screen does, lays out the pager's page.
        StartApp.screenshot(activity.window.decorView, java.io.File("target/bids-tab.png"))
        val texts = StartApp.screenTexts(activity.window.decorView)
        assertTrue(texts.toString(), "Ongoing auctions" in texts)
        assertTrue(texts.toString(), "Volvo V70 2.4 kombi" in texts)
        // The expected text is grouped with commas that are then swapped for spaces, so 12500
        // becomes "12 500 SEK". Non-breaking spaces in the screen texts are replaced too, so
        // either kind of grouping space matches.
        assertTrue(texts.toString(), "%,d SEK".format(amount).replace(',', ' ') in texts.map { it.replace('\u00a0', ' ') })

        // A higher bid from the list's place-bid sheet reaches the stand-in.
        StartApp.click(activity.window.decorView, "Action")
        StartApp.settle(3_000)
        // The sheet is a dialog fragment under the nav host, so its content lives in its own
        // window, not in the activity's decor view.
        val host = activity.supportFragmentManager.findFragmentById(app.resources.ViewIds.navHostFragment) as androidx.navigation.fragment.NavHostFragment
        val sheetRoot = host.childFragmentManager.fragments.filterIsInstance<app.ui.sheet.BaseSheetFragment>().single().requireDialog().window!!.decorView
        // The first editable field gets amount + 5 000 through SetText, as if the user had typed
        // it.
        StartApp.semanticsNodes(sheetRoot).first { androidx.compose.ui.semantics.SemanticsProperties.EditableText in it.config }
            .config[androidx.compose.ui.semantics.SemanticsActions.SetText].action!!(androidx.compose.ui.text.AnnotatedString("${amount + 5_000}"))
        StartApp.settle(1_000)
        // Sending takes two steps: the place-bid button, then the confirmation's action that sends
        // a manual bid.
        StartApp.click(sheetRoot, "Place bid button")
        StartApp.settle(1_000)
        StartApp.click(sheetRoot, "Action send manual bid")
        StartApp.settle(4_000)
        // getValue throws if the backend holds no item 101; the leading bid must equal the typed
        // amount exactly.
        assertTrue(backend.store.items.getValue(101).leading == amount + 5_000)
    }
}
