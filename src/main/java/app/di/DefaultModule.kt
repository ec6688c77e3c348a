package app.di

import android.content.Context
import com.russhwolf.settings.Settings
import com.russhwolf.settings.SharedPreferencesSettings
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

/**
 * The definitions that the app module and TalrorioApp's module take for granted: the key-value
 * store behind tokens, settings and cached config.
 */
fun defaultModule() = module {
    // One private SharedPreferences file, "app_settings". Changing its name leaves stored tokens
    // and settings behind.
    single<Settings> {
        SharedPreferencesSettings(androidContext().getSharedPreferences("app_settings", Context.MODE_PRIVATE))
    }
}
