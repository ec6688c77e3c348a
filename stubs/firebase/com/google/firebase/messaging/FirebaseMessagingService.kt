// Stand-in for FirebaseMessagingService of Firebase Cloud Messaging
// (com.google.firebase:firebase-messaging): only the members the app overrides. Maven Central
// serves the library, but its client cannot run here: it needs a FirebaseApp made from a Firebase
// project's settings, and messages and tokens come from Google's servers, which no machine here
// may reach. So nothing calls these by itself; a host (or a test) that has a message or a new
// token hands it to the service.
package com.google.firebase.messaging

import android.app.Service
import android.content.Intent
import android.os.IBinder

open class FirebaseMessagingService : Service() {

    /** Called with each message that reaches the app. */
    open fun onMessageReceived(message: RemoteMessage) {}

    /** Called when the registration token of this device is new or refreshed. */
    open fun onNewToken(token: String) {}

    override fun onBind(intent: Intent?): IBinder? = null
}
