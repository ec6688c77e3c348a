/*
 * Builds the login sheet's navigation arguments from a Bundle. header, message and dismissButton
 * are each optional strings, and each is null when its key is absent.
 */
package app.sheet.args

import android.os.Bundle
import androidx.navigation.NavArgs

data class LoginSheetArgs(
    val header: String?,
    val message: String?,
    val dismissButton: String?
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): LoginSheetArgs {
            // Sets the class loader before any read, so the bundle unparcels with this class's
            // loader.
            bundle.setClassLoader(LoginSheetArgs::class.java.classLoader)
            // A key that is present but holds a null value also yields null.
            val header = if (bundle.containsKey("header")) bundle.getString("header") else null
            val message = if (bundle.containsKey("message")) bundle.getString("message") else null
            val dismissButton = if (bundle.containsKey("dismissButton")) bundle.getString("dismissButton") else null
            return LoginSheetArgs(header, message, dismissButton)
        }
    }
}
