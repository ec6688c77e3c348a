package se.talrorio.app.android

import androidx.compose.ui.semantics.SemanticsProperties
import app.auth.AuthRepository
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.koin.core.context.GlobalContext
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import android.content.Intent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.navigation.findNavController
import se.talrorio.app.android.video.ExoPlayerActivity
import org.junit.Assert.assertEquals
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import stubs.backend.StandInBackend
import stubs.launcher.StartApp
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse

/** An item opens its details; another user's bid on the stand-in updates the shown price. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ItemDetailsTest {
    private val backend = StandInBackend().start().also(StartApp::pointAppAt)

    @After
    fun stop() {
        stopKoin()
        backend.stop()
    }

    /**
     * Sends a JSON POST to apiBaseUrl plus path and returns the body whatever the status code. A
     * Bearer header is added only when a token is given.
     */
    private fun post(path: String, body: String, token: String? = null): String {
        val request = HttpRequest.newBuilder(URI(backend.apiBaseUrl + path)).header("Content-Type", "application/json")
            .POST(HttpRequest.BodyPublishers.ofString(body))
        token?.let { request.header("Authorization", "Bearer $it") }
        return HttpClient.newHttpClient().send(request.build(), HttpResponse.BodyHandlers.ofString()).body()
    }

    /** Item 101's product data, features, equipment, condition, loading help, attachment and video show; its financing link and attachment open. */
    @Test
    fun anItemShowsItsSectionsAndItsFinancingLinkAndAttachmentOpen() {
        // Marking onboarding as shown comes before building the activity, so the app opens
        // directly on its main screen.
        StartApp.markOnboardingShown()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        StartApp.settle(8_000)
        // Logging in through the repository skips the login UI; the settle after it lets the
        // screen pick up the new user.
        runBlocking { GlobalContext.get().get<AuthRepository>().authenticate("anna", "anna-pass") }
        StartApp.settle(2_000)
        activity.findNavController(R.id.nav_host_fragment).navigate(NavigationDirections.itemDetailsAction(101))
        StartApp.settle(6_000)
        val root = activity.window.decorView
        // The financing section is expanded first so its call-to-action exists in the tree.
        StartApp.click(root, "Financing title")
        StartApp.settle(1_000)
        val texts = StartApp.screenTexts(root)
        // Scrolls the first scrollable node 1400 pixels down, to bring the lower sections into
        // view for the screenshot.
        StartApp.semanticsNodes(root).first { SemanticsActions.ScrollBy in it.config }.config[SemanticsActions.ScrollBy].action!!(0f, 1400f)
        StartApp.settle(500)
        StartApp.screenshot(root, java.io.File("target/item-details-sections.png"))
        for (shown in listOf("Volvo V70 2.4 kombi", "Drivmedel", "Diesel", "Dragkrok", "- Farthållare", "Repor på bakluckan", "Körbar", "Lastning med truck på plats", "Besiktningsprotokoll", "Video upload caption"))
            assertTrue("$shown in $texts", shown in texts)
        assertTrue(StartApp.semanticsNodes(root).any { "Play video description" in it.config.getOrElse(SemanticsProperties.ContentDescription) { emptyList() } })

        // The call-to-action's text node is not itself clickable, so its parent's subtree is
        // searched for the first node with a click action.
        val cta = StartApp.semanticsNodes(root).first { "Financial add transaction financing partner cta label" in StartApp.ownTexts(it) }
        StartApp.click(StartApp.flatten(cta.parent!!).first { SemanticsActions.OnClick in it.config })
        StartApp.settle(3_000)
        // nextStartedActivity takes the oldest intent not yet read, so each check sees only what
        // the preceding click launched.
        val financing = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, financing.action)
        // The financing link must go through the redirect endpoint with an sso value and end with
        // the item's id, 101.
        assertTrue(financing.dataString, financing.dataString!!.contains("redirect-user?sso=") && financing.dataString!!.endsWith("financingProductId=101"))

        // "Open" is the attachment row's action; the started intent must point at the item's PDF
        // file.
        StartApp.click(root, "Open")
        StartApp.settle(1_000)
        val attachment = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, attachment.action)
        assertTrue(attachment.dataString, attachment.dataString!!.endsWith("/files/101/Besiktningsprotokoll.pdf"))

        // The video section's thumbnail plays the file video in ExoPlayerActivity.
        StartApp.click(StartApp.semanticsNodes(root).last { "Play video description" in it.config.getOrElse(SemanticsProperties.ContentDescription) { emptyList() } })
        StartApp.settle(1_000)
        val video = shadowOf(activity).nextStartedActivity
        assertEquals(ExoPlayerActivity::class.java.name, video.component!!.className)
        // The player gets the video address through the "video_url" extra.
        assertTrue(video.getStringExtra("video_url")!!.endsWith("/videos/v70.mp4"))

        // An item from the same seller (vendor 902: items 104, 107, 110) opens its details.
        val (name, id) = listOf("Grävmaskin Volvo EC55" to "104", "Soffa tresits i grått tyg" to "107", "Skruvdragare Bosch GSR" to "110")
            .first { it.first in StartApp.screenTexts(root) }
        // Clicks whichever of the seller's items is currently on screen.
        StartApp.click(root, name)
        StartApp.settle(6_000)
        val next = StartApp.screenTexts(root)
        // Texts are matched as whole strings, so the new item's id must appear on its own and
        // "101" must no longer appear.
        assertTrue(next.toString(), id in next && "101" !in next)
    }

    @Test
    fun anItemOpensItsDetailsAndAnotherUsersBidUpdatesThePrice() {
        StartApp.markOnboardingShown()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        StartApp.settle(8_000)
        runBlocking { GlobalContext.get().get<AuthRepository>().authenticate("anna", "anna-pass") }
        StartApp.settle(2_000)
        val root = activity.window.decorView
        // Item 111 starts at 110 000 SEK, so the checks below depend on that price.
        activity.findNavController(R.id.nav_host_fragment).navigate(NavigationDirections.itemDetailsAction(111))
        StartApp.settle(6_000)
        val details = StartApp.screenTexts(root)
        assertTrue(details.toString(), "Volvo V90 T5 kombi" in details)
        assertTrue(details.toString(), "110 000 SEK" in details)
        // At least one text must read as a countdown, for example "3 Days string...".
        assertTrue(details.toString(), details.any { it.matches(Regex("\\d+ (Days?|Hours?|Minutes?) string.*")) })
        assertTrue(details.toString(), "Kombi med skinnklädsel och navigation." in details)
        StartApp.screenshot(root, java.io.File("target/item-details.png"))
        // Exactly one thumbnail is expected, which means item 111 has a single media entry.
        assertEquals(1, StartApp.semanticsNodes(root).count { "Media thumbnail" in it.config.getOrElse(SemanticsProperties.ContentDescription) { emptyList() } })

        StartApp.click(root, "Item details share")
        StartApp.settle(1_000)
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The share chooser wraps an ACTION_SEND intent whose text ends with the item path
        // /item/111.
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("/item/111"))

        // After the tap, the watch toggle must report its active description.
        StartApp.click(root, "Toggle inactive description")
        StartApp.settle(2_000)
        assertTrue(StartApp.semanticsNodes(root).any { "Toggle active description" in it.config.getOrElse(SemanticsProperties.ContentDescription) { emptyList() } })

        // Takes bertil's access_token out of the token response with a regex; the !! fails the
        // test if the token is absent.
        val token = Regex("\"access_token\"\\s*:\\s*\"([^\"]+)\"").find(post("token", """{"grant_type":"password","username":"bertil","password":"bertil-pass"}"""))!!.groupValues[1]
        // 111 000 is 1 000 above the shown price. The bid is sent outside the app, so only the
        // live update can change the screen.
        println(post("rest/bid", """{"products_id":111,"bid":111000,"maxbid":null}""", token))
        StartApp.settle(4_000)
        val after = StartApp.screenTexts(root)
        assertTrue(after.toString(), "Current bid label 111 000 SEK" in after)
        // The old price label must be gone, not just joined by the new one.
        assertFalse(after.toString(), "Current bid label 110 000 SEK" in after)
    }
}
