/*
 * Turns the search screen's navigation Bundle back into typed arguments. fromBundle reads each of
 * the three keys on its own and uses the constructor defaults when a key is absent, so an empty
 * Bundle gives false, null and null.
 */
package se.talrorio.app.android.search

import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable
import androidx.navigation.NavArgs
import se.talrorio.app.search.domain.SearchParameters

data class SearchFragmentArgs(

    val openTextSearch: Boolean = false,

    val parameters: SearchParameters? = null,

    val tab: String? = null
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SearchFragmentArgs {
            // The Bundle's class loader must be able to load the app's SearchParameters class
            // before the parameters value is read back out of it.
            bundle.setClassLoader(SearchFragmentArgs::class.java.getClassLoader())
            val __openTextSearch: Boolean = if (bundle.containsKey("openTextSearch")) bundle.getBoolean("openTextSearch") else false
            val __parameters: SearchParameters?
            if (bundle.containsKey("parameters")) {
                // This runtime reflection check throws unless SearchParameters is Parcelable or
                // Serializable, and it runs only when the key is present.
                if (Parcelable::class.java.isAssignableFrom(SearchParameters::class.java) ||
                    Serializable::class.java.isAssignableFrom(SearchParameters::class.java)) {
                    // The nullable cast lets a null stored under the key come back as null instead
                    // of failing.
                    __parameters = bundle.get("parameters") as SearchParameters?
                } else {
                    throw UnsupportedOperationException(SearchParameters::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __parameters = null
            }
            val __tab: String?
            __tab = if (bundle.containsKey("tab")) bundle.getString("tab") else null
            return SearchFragmentArgs(__openTextSearch, __parameters, __tab)
        }
    }
}
