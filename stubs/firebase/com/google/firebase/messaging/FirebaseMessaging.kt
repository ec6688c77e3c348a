// Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging): only the members
// the app calls. Maven Central serves the library, but its client cannot run here:
// FirebaseMessaging.getInstance() needs a FirebaseApp made from a Firebase project's settings, and
// the registration token comes from Google's servers, which no machine here may reach.
//
// The token is a real Play services Task that has already failed (with
// IOException("SERVICE_NOT_AVAILABLE"), as real FCM does on a device that cannot reach Google Play
// services), so no registration token can exist. Its listeners run on the main thread after the
// call returns; callers that check task.isSuccessful first therefore save nothing.
package com.google.firebase.messaging

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.io.IOException

class FirebaseMessaging private constructor() {

    val token: Task<String>
        get() = Tasks.forException(IOException("SERVICE_NOT_AVAILABLE"))

    companion object {
        private val instance = FirebaseMessaging()

        // Never fails here, unlike FCM, which throws without an initialized FirebaseApp.
        @JvmStatic
        fun getInstance(): FirebaseMessaging = instance
    }
}
