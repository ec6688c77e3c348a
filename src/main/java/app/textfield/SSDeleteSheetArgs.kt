/*
 * Carries a saved-search id and name as navigation arguments. fromBundle rebuilds them from a
 * Bundle, and equality and hashing cover both fields.
 */
package app.textfield

import android.os.Bundle
import androidx.navigation.NavArgs

class SSDeleteSheetArgs (val savedSearchId: Int, val name:kotlin.String):NavArgs{

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SSDeleteSheetArgs)return false
        if (savedSearchId != (other).savedSearchId) return false
        if (name != other.name) return false
        return true
    }

    /**
     * Computes 31 * id + name.hashCode(), since an Int's hash is its own value; id 2 and a name
     * hashing to 5 give 67.
     */
    override fun hashCode(): Int {
        var result = savedSearchId.hashCode()
        result = 31 * result + name.hashCode()
        return result
    }

    override fun toString(): String {
        return "SSDeleteSheetArgs(savedSearchId=$savedSearchId, name=$name)"
    }

    companion object{
        @JvmStatic
        fun fromBundle(bundle: Bundle): SSDeleteSheetArgs {
            bundle.setClassLoader(SSDeleteSheetArgs::class.java.classLoader)
            var savedSearchId: Int
            // getInt yields 0 for an absent key, so presence is checked first and a missing id
            // throws instead.
            if (bundle.containsKey("savedSearchId")) {
                savedSearchId = bundle.getInt("savedSearchId")
            } else {
                throw IllegalArgumentException("Required argument \"savedSearchId\" is missing and does not have an android:defaultValue")
            }
            var name: kotlin.String
            if (bundle.containsKey("name")) {
                // A key that is present but holds null throws separately, so the constructed args
                // always hold a non-null name.
                name = bundle.getString("name")?: throw IllegalArgumentException("Argument \"name\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"name\" is missing and does not have an android:defaultValue")
            }
            return SSDeleteSheetArgs(savedSearchId, name)
        }
    }


}
