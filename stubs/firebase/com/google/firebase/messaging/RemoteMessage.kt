// Stand-in for RemoteMessage of Firebase Cloud Messaging (com.google.firebase:firebase-messaging):
// only the members the app reads. Maven Central serves the library, but its client cannot run
// here: it needs a FirebaseApp made from a Firebase project's settings, and messages come from
// Google's servers, which no machine here may reach. As in FCM, a message is built from the
// Bundle it arrives in: keys "gcm.n.title", "gcm.n.body" and "gcm.n.image" make its notification
// part (present when "gcm.n.e" is "1"), and every key that does not start with "google." or
// "gcm." is a data entry.
package com.google.firebase.messaging

import android.net.Uri
import android.os.Bundle

class RemoteMessage(private val bundle: Bundle) {

    val data: Map<String, String>
        get() = bundle.keySet()
            .filterNot { it.startsWith("google.") || it.startsWith("gcm.") }
            .mapNotNull { key -> bundle.getString(key)?.let { key to it } }
            .toMap()

    val notification: Notification?
        get() = if (bundle.getString("gcm.n.e") == "1") Notification(bundle) else null

    class Notification internal constructor(bundle: Bundle) {
        val title: String? = bundle.getString("gcm.n.title")
        val body: String? = bundle.getString("gcm.n.body")
        val imageUrl: Uri? = bundle.getString("gcm.n.image")?.let(Uri::parse)
    }
}
