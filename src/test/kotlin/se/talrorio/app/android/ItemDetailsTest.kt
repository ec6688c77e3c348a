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
import org.junit.Assert.assertEquals
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import stubs.backend.StandInBackend
import stubs.launcher.StartApp
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse

/** From the home tab, an item opens its details; another user's bid on the stand-in updates the shown price. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ItemDetailsTest {
    private val backend = StandInBackend().start().also(StartApp::pointAppAt)

    @After
    fun stop() {
        stopKoin()
        backend.stop()
    }

    private fun post(path: String, body: String, token: String? = null): String {
        val request = HttpRequest.newBuilder(URI(backend.apiBaseUrl + path)).header("Content-Type", "application/json")
            .POST(HttpRequest.BodyPublishers.ofString(body))
        token?.let { request.header("Authorization", "Bearer $it") }
        return HttpClient.newHttpClient().send(request.build(), HttpResponse.BodyHandlers.ofString()).body()
    }

    @Test
    fun anItemOpensItsDetailsAndAnotherUsersBidUpdatesThePrice() {
        StartApp.markOnboardingShown()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        StartApp.settle(8_000)
        runBlocking { GlobalContext.get().get<AuthRepository>().authenticate("anna", "anna-pass") }
        StartApp.settle(2_000)
        val root = activity.window.decorView
        StartApp.click(root, "Volvo V90 T5 kombi")
        StartApp.settle(6_000)
        val details = StartApp.screenTexts(root)
        assertTrue(details.toString(), "Volvo V90 T5 kombi" in details)
        assertTrue(details.toString(), "110 000 SEK" in details)
        assertTrue(details.toString(), details.any { it.matches(Regex("\\d+ (Days?|Hours?|Minutes?) string.*")) })
        assertTrue(details.toString(), "Kombi med skinnklädsel och navigation." in details)
        StartApp.screenshot(root, java.io.File("target/item-details.png"))
        assertEquals(1, StartApp.semanticsNodes(root).count { "Media thumbnail" in it.config.getOrElse(SemanticsProperties.ContentDescription) { emptyList() } })

        StartApp.click(root, "Item details share")
        StartApp.settle(1_000)
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("/item/111"))

        StartApp.click(root, "Item details favorite add")
        StartApp.settle(2_000)
        assertTrue(StartApp.semanticsNodes(root).any { "Item details favorite remove" in it.config.getOrElse(SemanticsProperties.ContentDescription) { emptyList() } })

        val token = Regex("\"access_token\"\\s*:\\s*\"([^\"]+)\"").find(post("token", """{"grant_type":"password","username":"bertil","password":"bertil-pass"}"""))!!.groupValues[1]
        println(post("rest/bid", """{"products_id":111,"bid":111000,"maxbid":null}""", token))
        StartApp.settle(4_000)
        val after = StartApp.screenTexts(root)
        assertTrue(after.toString(), "111 000 SEK" in after)
        assertFalse(after.toString(), "110 000 SEK" in after)
    }
}
