package se.talrorio.app.android

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import androidx.core.os.bundleOf
import androidx.navigation.NavDeepLinkRequest
import androidx.navigation.fragment.NavHostFragment
import app.auth.AuthRepository
import com.google.firebase.messaging.RemoteMessage
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import se.talrorio.app.android.fcm.PushService
import stubs.backend.StandInBackend
import stubs.launcher.StartApp

/**
 * Push messages: a new token reaches the server; a message shows a notification whose tap, handed
 * to MainActivity, opens the item of its deep link, after switching to the push's account if needed.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PushTest {
    private val backend = StandInBackend().start().also(StartApp::pointAppAt)
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun stop() {
        stopKoin()
        backend.stop()
    }

    /** Hands a push to PushService; returns the tap intent of the notification it shows. */
    private fun push(vararg data: Pair<String, String>): Intent {
        // The gcm.n keys give the message a notification part titled "Outbid". The extra pairs
        // become its data.
        val message = RemoteMessage(bundleOf("gcm.n.e" to "1", "gcm.n.title" to "Outbid", *data))
        Robolectric.setupService(PushService::class.java).onMessageReceived(message)
        // single() holds for every push in a test, so each later push must replace the
        // notification shown before it.
        val shown = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("Outbid", shown.extras.getString(Notification.EXTRA_TITLE))
        // The intent inside the notification's PendingIntent; opening MainActivity with it stands
        // in for a tap.
        return shadowOf(shown.contentIntent).savedIntent
    }

    private fun open(tap: Intent): MainActivity = Robolectric.buildActivity(MainActivity::class.java, tap).setup().get()

    /** The item that the deep link [activity] has followed (a task restart with a VIEW intent) opens. */
    private fun openedItem(activity: MainActivity): Int? {
        // The activity follows a link by starting another activity with the link as data. Started
        // activities are drained until one has data. null means no link was followed.
        val link = generateSequence { shadowOf(activity).nextStartedActivity }.firstOrNull { it.data != null } ?: return null
        val graph = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
            .navController.graph
        // The link is matched against the app's nav graph; it must lead to item details, whose
        // itemId is returned.
        val match = graph.matchDeepLink(NavDeepLinkRequest(link))!!
        assertEquals(R.id.itemDetailsFragment, match.destination.id)
        return match.matchingArgs!!.getInt("itemId")
    }

    @Test
    fun aPushShowsANotificationWhoseTapOpensItsItemAndTheTokenIsRegistered() {
        StartApp.markOnboardingShown()
        val auth = GlobalContext.get().get<AuthRepository>()
        // Logged in before the token arrives, so the token is stored on anna's account.
        runBlocking { auth.authenticate("anna", "anna-pass") }

        Robolectric.setupService(PushService::class.java).onNewToken("token-1")
        assertEquals("token-1", backend.store.users.first().accounts.first().firebaseToken)

        val first = open(push("itemId" to "101", "deepLink" to "https://www.auction.example/item/101"))
        StartApp.settle(1_000)
        assertEquals(101, openedItem(first))

        // A push for another account: its link opens only once the switch to that account succeeds.
        val second = open(push("userId" to "5002", "deepLink" to "https://www.auction.example/item/102"))
        // Longer wait: the account switch must finish before the link is followed.
        StartApp.settle(5_000)
        assertEquals(5002, auth.getCurrentUser()?.id)
        assertEquals(102, openedItem(second))
        // An account that is not the user's: the switch fails (and signs out), the link stays closed.
        val foreign = open(push("userId" to "6001", "deepLink" to "https://www.auction.example/item/103"))
        StartApp.settle(5_000)
        // The failed switch signs out, leaving no current user.
        assertNull(auth.getCurrentUser())
        assertNull(openedItem(foreign))
    }
}
