/*
 * Asks for runtime permissions from a fragment, so far only the notification one, and reports
 * notification state. A launcher registered at construction passes the grant result to the most
 * recently given callback. A private preference flag records that a permission was asked for once,
 * so later checks can tell a never-asked permission from a refused one. Construction calls
 * requireActivity and registerForActivityResult, so the fragment must already be attached and not
 * yet started.
 */
package app.ui

import android.Manifest
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.util.Log
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import java.util.Locale

class PermissionManager(private val fragment: Fragment) {
    /**
     * Only the latest request's callback is kept, so a result still pending from an earlier
     * request would reach the newer callback.
     */
    private var callback: ((Boolean) -> Unit)? = null
    private val preferences: SharedPreferences =
        fragment.requireActivity().getPreferences(android.content.Context.MODE_PRIVATE)

    private val permissionLauncher: ActivityResultLauncher<String> =
        fragment.registerForActivityResult(ActivityResultContracts.RequestPermission()) {
            // Nothing happens when no request was made through this instance, as the callback is
            // then still null.
            callback?.invoke(it)
        }

    private fun requestPermission(permission: String, callback: (Boolean) -> Unit) {
        // If the permission is already granted, the callback is called here at once.
        this.callback = callback
        if (ContextCompat.checkSelfPermission(
                fragment.requireContext(),
                permission
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            Log.d("PermissionManager", "$permission already granted")
            callback(true)
        } else {
            // The flag is written before the system dialog opens, so it is set whether the user
            // grants, denies or dismisses it.
            preferences.edit().putBoolean(askedKey(permission), true).apply()
            permissionLauncher.launch(permission)
        }
    }

    fun requestNotificationPermission(callback: (Boolean) -> Unit) =
        requestPermission(
            Manifest.permission.POST_NOTIFICATIONS,
            callback
        )

    /**
     * Below API 33 notifications have no runtime permission, so asking is never possible there.
     */
    fun canRequestNotifications(): Boolean =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) shouldRequest(Manifest.permission.POST_NOTIFICATIONS) else false

    /**
     * GRANTED takes precedence; on older APIs the result can only be GRANTED or CANT_ASK.
     */
    fun getNotificationStatus(): NotificationStatus =
        if (areNotificationsEnabled()) NotificationStatus.GRANTED
        else if (canRequestNotifications()) NotificationStatus.CAN_ASK
        else NotificationStatus.CANT_ASK

    fun getAppSettingsIntent() =
        Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
            data = Uri.fromParts("package", fragment.requireContext().packageName, null)
        }

    fun areNotificationsEnabled(): Boolean =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) isGranted(Manifest.permission.POST_NOTIFICATIONS)
        else NotificationManagerCompat.from(fragment.requireContext()).areNotificationsEnabled()


    // A permission may be requested if a rationale should be shown or it has never been asked for
    private fun shouldRequest(permission: String) =
        fragment.shouldShowRequestPermissionRationale(permission) || !preferences.getBoolean(
            askedKey(permission), false
        )

    /**
     * POST_NOTIFICATIONS gives has_asked_android.permission.post_notifications; Locale.ROOT keeps
     * the key the same in every language.
     */
    private fun askedKey(permission: String) = "has_asked_${permission.lowercase(Locale.ROOT)}"

    private fun isGranted(permission: String) =
        ContextCompat.checkSelfPermission(fragment.requireContext(), permission) == PackageManager.PERMISSION_GRANTED

}
