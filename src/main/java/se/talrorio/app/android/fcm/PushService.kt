/*
 * Turns incoming Firebase push messages into system notifications and registers refreshed push
 * tokens. onMessageReceived reads the item, user and keyword fields from the message data. It
 * compares them with the screen held by the injected DestinationTracker and with the signed-in
 * user, and returns early when the message concerns what is already on screen. Otherwise
 * showNotification copies the data into a tap intent, loads the optional image synchronously with
 * Coil and posts the notification.
 */
package se.talrorio.app.android.fcm

import app.auth.AuthRepository
import app.nav.ui.DestinationTracker
import se.talrorio.app.android.R
import app.gallery.ItemDetailsFragmentArgs
import notifications.TokenRegistry
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.media.RingtoneManager
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import coil.ImageLoader
import coil.executeBlocking
import coil.request.ImageRequest
import coil.target.Target
import kotlinx.coroutines.runBlocking
import org.koin.android.ext.android.inject
import se.talrorio.app.android.MainActivity

class PushService : FirebaseMessagingService() {

    // Koin integration
    private val notificationState: DestinationTracker by inject()
    private val session: AuthRepository by inject()
    private val tokenRegistry: TokenRegistry by inject()


    private fun showNotification(notification: RemoteMessage.Notification, data: Map<String, String>) {
        // Create an intent to open the main activity when the notification is tapped
        val intent = Intent(this, MainActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            // Every data field becomes a string extra, so MainActivity receives keys such as
            // itemId and keyword unchanged.
            for (key in data.keys) {
                putExtra(key, data[key])
            }

        }
        // Request code 0 is shared by every notification, so FLAG_UPDATE_CURRENT replaces the
        // extras of any still-pending intent with this message's data.
        val pendingIntent = PendingIntent.getActivity(
            this, 0, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        // Load large image with Coil (optional)
        var bitmap: Bitmap? = null
        notification.imageUrl?.let { imageUrl ->
            val imageLoader = ImageLoader.Builder(this).build()
            val request = ImageRequest.Builder(this)
                .data(imageUrl)
                .target(NotificationImageTarget { bitmap = it })
                .build()
            // executeBlocking holds the thread until the request finishes. By then bitmap is set,
            // or left null on failure or a non-bitmap drawable, before the builder reads it.
            imageLoader.executeBlocking(request)
        }

        val channelId = getString(R.string.notificationChannelId)
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val builder = NotificationCompat.Builder(this, channelId)
            .setSmallIcon(R.drawable.notification_icon)
            .setColor(getColor(R.color.notification_color))
            .setContentTitle(notification.title)
            .setContentText(notification.body)
            .setAutoCancel(true)
            .setSound(defaultSoundUri)
            .setContentIntent(pendingIntent)

        // Add the image as large icon and in the expanded notification if available
        bitmap?.let {
            builder
                .setLargeIcon(it)
                .setStyle(
                    NotificationCompat.BigPictureStyle()
                        .bigPicture(it)
                        .bigLargeIcon(null as Bitmap?)
                )
        }

        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // The fixed id 0 means each new notification replaces the previous one from this service.
        notificationManager.notify(0, builder.build())
    }

    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)

        // Check if this is a notification message (sent from server)
        message.notification?.let { notification ->
            val notificationItemId = message.data["itemId"]?.toIntOrNull()
            val fcmUserId = message.data["userId"]?.toIntOrNull()
            val keyword = message.data["keyword"]
            val currentDestination = notificationState.fragmentDestination
            // activeItemId is 0 unless the item details screen is showing with an arguments
            // bundle.
            val activeItemId = if (currentDestination?.id == R.id.itemDetailsFragment) {
                currentDestination.data?.let { ItemDetailsFragmentArgs.fromBundle(it).itemId } ?: 0
            } else 0
            val isHome = currentDestination?.id == R.id.homeFragment
            val currentTabIndex = notificationState.index
            // activeUserId and fcmUserId may both be null, and two nulls compare equal. The user
            // checks below therefore also pass when no one is signed in and the message has no
            // numeric userId.
            val activeUserId = session.getCurrentUser()?.id

            // Skip notifications about what the user is already looking at
            when (keyword) {
                "OVERBID", "OVERBID_AUTOBID" -> {
                    // Example: user 5 is on the home screen with tab index 0 and receives OVERBID
                    // for userId 5 and itemId 12. tabSuppress is true, so the notification is
                    // dropped even though item 12 is not open.
                    val tabSuppress = isHome && currentTabIndex == 0
                    if (activeUserId == fcmUserId && (notificationItemId == activeItemId || tabSuppress)) return
                }
                "AUCTIONEND_2H_HIGHEST_BID", "AUCTIONEND_2H_OVERBID" -> {
                    if (activeUserId == fcmUserId && notificationItemId == activeItemId) return
                }
                "AUCTIONEND_24H", "FAV_AUCTION_ENDING_NOTIFICATION" -> {
                    // These keywords are suppressed by item alone, whatever user the message
                    // names.
                    if (notificationItemId == activeItemId) return
                }
                "MAIN_CRON_RESPRICE_NOT_MET", "MAIN_CRON_WINNER" -> {
                    if (activeUserId == fcmUserId && (notificationItemId == activeItemId || isHome)) return
                }
            }

            // Unlisted keywords, including a null keyword, skip every check and are shown.
            showNotification(notification, message.data)
        }
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        runBlocking { tokenRegistry.register(token) }
    }

    // Helper target for image loading
    private class NotificationImageTarget(val onSet: (Bitmap?) -> Unit) : Target {
        override fun onStart(placeholder: Drawable?) {}
        override fun onSuccess(result: Drawable) {
            onSet((result as? BitmapDrawable)?.bitmap)
        }
        override fun onError(error: Drawable?) {}
    }
}
