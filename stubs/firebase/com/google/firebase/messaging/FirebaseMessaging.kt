// Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging), which Maven
// Central does not serve: only the members the app calls.
//
// The token Task completes unsuccessfully (failed with IOException("SERVICE_NOT_AVAILABLE"), as
// real FCM does on a device that cannot reach Google Play services): this build has no Firebase
// project and no Play services, so no registration token can exist. Callers that check
// task.isSuccessful first therefore save nothing.
package com.google.firebase.messaging

import com.google.android.gms.tasks.Task
import java.io.IOException

class FirebaseMessaging private constructor() {

    val token: Task<String>
        get() = Task.failed(IOException("SERVICE_NOT_AVAILABLE"))

    companion object {
        private val instance = FirebaseMessaging()

        @JvmStatic
        fun getInstance(): FirebaseMessaging = instance
    }
}
