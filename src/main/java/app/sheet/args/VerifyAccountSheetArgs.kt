/*
 * Builds the verify-account sheet arguments from a Bundle, reading one optional message string.
 */
package app.sheet.args

import android.os.Bundle
import androidx.navigation.NavArgs

data class VerifyAccountSheetArgs(
    val message: String?
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): VerifyAccountSheetArgs {
            // Set before reading, so unparceling uses this class's loader.
            bundle.setClassLoader(VerifyAccountSheetArgs::class.java.classLoader)
            // An absent key gives null, and so does a key stored with a null value.
            val message = if (bundle.containsKey("message")) bundle.getString("message") else null
            return VerifyAccountSheetArgs(message)
        }
    }
}
