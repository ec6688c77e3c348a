package device

import android.content.Context
import android.provider.Settings

/**
 * The device's Android id, sent as the Device-Id header; empty where the platform gives none.
 */
fun getDeviceId(context: Context): String =
    Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID).orEmpty()
