package se.talrorio.app.android

import androidx.compose.ui.semantics.SemanticsActions
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import stubs.backend.StandInBackend
import stubs.launcher.StartApp

/** BankID in the login sheet: the QR code shows, cancel returns to the start, a new start is collected and offers anna's accounts. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BankIdLoginTest {
    private val backend = StandInBackend().start().also(StartApp::pointAppAt)

    @After
    fun stop() {
        stopKoin()
        backend.stop()
    }

    @Test
    fun bankIdShowsTheQrCodeCancelsAndLogsIn() {
        // The login sheet draws in its own dialog window, so its nodes are found from that
        // window's decor view.
        val root = LoginTest.openLoginSheet().second.requireDialog().window!!.decorView
        // The start step's unlabelled buttons: the banner's close, then BankID on this device, then
        // BankID on another device (the QR code).
        fun startQr() = StartApp.semanticsNodes(root)
            .filter { SemanticsActions.OnClick in it.config && StartApp.flatten(it).all { n -> StartApp.ownTexts(n).isEmpty() } }[2]
            .config[SemanticsActions.OnClick].action!!()
        // Index 2 relies on the order of the three unlabelled buttons; a new textless button
        // before them shifts it.
        startQr()
        StartApp.settle(300)
        assertTrue(StartApp.screenTexts(root).toString(), "Qr code description" in StartApp.screenTexts(root))
        // This cancels the QR step.
        StartApp.click(root, "Action button label")
        StartApp.settle(3_000)
        val start = StartApp.screenTexts(root)
        assertTrue(start.toString(), "Login title" in start && "Anna Andersson" !in start)

        startQr()
        StartApp.settle(4_000)
        val picker = StartApp.screenTexts(root)
        assertTrue(picker.toString(), "Anna Andersson" in picker && "Andersson Bygg AB" in picker)
    }
}
