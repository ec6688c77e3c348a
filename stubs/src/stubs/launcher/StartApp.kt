// The start command's launcher: does the host's part (Android is Robolectric here) and no more.
// It starts the backend stand-in, points the app at it, launches MainActivity, leaves the app on
// the screen it opens, prints the texts on that screen and writes a screenshot.
package stubs.launcher

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import se.talrorio.app.android.MainActivity
import stubs.backend.StandInBackend
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val backend = StandInBackend().start()
        pointAppAt(backend)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle()
        val root = activity.window.decorView
        println("Screen texts:")
        screenTexts(root).forEach { println("  $it") }
        val file = File(System.getProperty("screenshot", "target/start.png"))
        screenshot(root, file)
        println("Screenshot: ${file.absolutePath}")
        backend.stop()
    }

    companion object {
        /** The one setting that points the app at the stand-in (see README). */
        fun pointAppAt(backend: StandInBackend) {
            System.setProperty("talrorio.apiBaseUrl", backend.apiBaseUrl)
            System.setProperty("talrorio.graphqlBaseUrl", backend.socketUrl)
        }

        /** Records the first-run onboarding as shown, as MainActivity does after it, so a launch opens the home tab. */
        fun markOnboardingShown() {
            RuntimeEnvironment.getApplication().getSharedPreferences("MainActivity", Context.MODE_PRIVATE)
                .edit().putBoolean("onboarding_shown", true).commit()
        }

        /** Runs the main looper while network answers arrive from other threads. */
        fun settle(millis: Long = 4_000) {
            val end = System.currentTimeMillis() + millis
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                Thread.sleep(50)
            }
        }

        /** The texts on screen: Android views' and Compose's, in drawing order. */
        fun screenTexts(view: View): List<String> = when {
            view is RootForTest -> composeTexts(view.semanticsOwner.unmergedRootSemanticsNode)
            view is TextView && view.isShown && view.text.isNotEmpty() -> listOf(view.text.toString())
            view is ViewGroup && view.isShown -> (0 until view.childCount).flatMap { screenTexts(view.getChildAt(it)) }
            else -> emptyList()
        }

        private fun composeTexts(node: SemanticsNode): List<String> = flatten(node).flatMap(::ownTexts)

        /** The Compose semantics nodes on screen, each root's tree in order. */
        fun semanticsNodes(view: View): List<SemanticsNode> = when (view) {
            is RootForTest -> flatten(view.semanticsOwner.unmergedRootSemanticsNode)
            is ViewGroup -> (0 until view.childCount).flatMap { semanticsNodes(view.getChildAt(it)) }
            else -> emptyList()
        }

        fun flatten(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap(::flatten)

        /** Clicks the nearest clickable node at or above the first node showing or describing [text] (whole, else in part). */
        fun click(root: View, text: String) {
            val nodes = semanticsNodes(root)
            fun shown(n: SemanticsNode) = ownTexts(n) + n.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()
            click(nodes.firstOrNull { text in shown(it) } ?: nodes.first { n -> shown(n).any { text in it } })
        }

        /** Clicks [node], or its nearest clickable ancestor. */
        fun click(node: SemanticsNode) {
            generateSequence(node) { it.parent }.first { SemanticsActions.OnClick in it.config }
                .config[SemanticsActions.OnClick].action!!.invoke()
        }

        fun ownTexts(node: SemanticsNode): List<String> =
            node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
                listOfNotNull(node.config.getOrNull(SemanticsProperties.EditableText)?.text)

        fun screenshot(root: View, file: File) {
            val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            file.parentFile?.mkdirs()
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
    }
}
