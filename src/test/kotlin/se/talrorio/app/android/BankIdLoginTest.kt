package se.talrorio.app.android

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
        val root = LoginTest.openLoginSheet().second.requireDialog().window!!.decorView
        // The start step's outlined button starts BankID on another device (the QR code).
        fun startQr() = StartApp.click(root, "Secondary button text")
        startQr()
        StartApp.settle(300)
        assertTrue(StartApp.screenTexts(root).toString(), "Qr code description" in StartApp.screenTexts(root))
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
