/*
 * Decides whether automatic translation applies and creates translators for it. Auto-translation
 * is on only when the stored switch, which defaults to false, is set and the current-language
 * resource equals the auto-translate-language resource.
 */
package app.translation

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.ContextCompat
import app.categories.TextTranslator
import app.categories.TranslationManager
import app.nav.ui.ResourceIds

class TranslationPrefs(private val context: Context, private val sharedPrefs: SharedPreferences) :
    TranslationManager {

    override fun createTranslator(): TextTranslator {
        val sourceLang = context.getString(ResourceIds.translationSourceLanguage)
        // Each call builds a new translator with its own ML Kit client, which the caller then owns
        // and closes.
        return OnDeviceTranslator(sourceLang)
    }

    fun setAutoTranslateEnabled(enabled: Boolean) {
        // apply() updates the in-memory preferences at once and writes to disk later, so isEnabled
        // sees the new value immediately.
        sharedPrefs.edit().putBoolean("auto_translate_enabled", enabled).apply()
    }

    override fun isEnabled(): Boolean {
        // Both strings are resolved in the app's language context before comparing them
        val englishLocale = ContextCompat.getContextForLanguage(context)
        return englishLocale.getString(ResourceIds.currentLanguage) == englishLocale.getString(
            ResourceIds.autoTranslateLanguage
        ) && sharedPrefs.getBoolean("auto_translate_enabled", false)
    }

    companion object
}
