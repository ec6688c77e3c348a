package se.talrorio.app.android

import android.content.Context
import android.view.View
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.getOrNull
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import stubs.backend.StandInBackend
import stubs.launcher.StartApp
import java.io.File

/** The search tab from MainActivity's bottom navigation: the stand-in's results, then a user action changes them. */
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
        var node: SemanticsNode? = StartApp.semanticsNodes(root).first { text in StartApp.ownTexts(it) }
        while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        node!!.config[SemanticsActions.OnClick].action!!.invoke()
    }

    @Test
    fun searchTabShowsResultsAndTheEndedTabShowsEndedItems() {
        RuntimeEnvironment.getApplication().getSharedPreferences("MainActivity", Context.MODE_PRIVATE)
            .edit().putBoolean("onboarding_shown", true).commit()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        StartApp.settle(6_000)
        activity.findViewById<View>(R.id.searchFragment)!!.performClick()
        StartApp.settle(6_000)
        val root = activity.window.decorView
        // Drawing runs the layout pass that composes the grid's visible items.
        StartApp.screenshot(root, File("target/search-tab.png"))
        val ongoing = StartApp.screenTexts(root)
        assertTrue(ongoing.toString(), "12" in ongoing)
        assertTrue(ongoing.toString(), "Volvo V90 T5 kombi" in ongoing)
        assertFalse(ongoing.toString(), "Saab 9-5 kombi" in ongoing)

        click(root, "Ended show")
        StartApp.settle(6_000)
        StartApp.screenshot(root, File("target/search-tab-ended.png"))
        val ended = StartApp.screenTexts(root)
        assertTrue(ended.toString(), "Saab 9-5 kombi" in ended)
        assertTrue(ended.toString(), "2" in ended)
    }
}
