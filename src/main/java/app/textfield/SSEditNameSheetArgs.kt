/*
 * Carries a saved-search id and its current name as navigation arguments. fromBundle rebuilds them
 * from a Bundle, equality and hashing cover both fields, and neither field has a default.
 */
package app.textfield

import android.os.Bundle
import androidx.navigation.NavArgs

class SSEditNameSheetArgs (val savedSearchId: Int, val currentName:kotlin.String):NavArgs{

   override fun equals(other: Any?): Boolean {
        if (this === other)return true
        if (other !is SSEditNameSheetArgs) return false
        if(savedSearchId != other.savedSearchId)return false
        if(currentName != other.currentName) return false
        return true
    }

    /**
     * Computes 31 * id + currentName.hashCode(); an Int's hash is its value, so id 3 with a name
     * hash of 10 gives 103.
     */
    override fun hashCode(): Int {
        var result = savedSearchId.hashCode()
        result = 31 * result + currentName.hashCode()
        return result

    }

    override fun toString(): String {
        return "SSEditNameSheetArgs(savedSearchId=$savedSearchId, currentName=$currentName)"
    }

    companion object{
        @JvmStatic
        fun fromBundle(bundle: Bundle): SSEditNameSheetArgs {
            // Assigns this class's loader to the bundle before any key is read.
            bundle.setClassLoader(SSEditNameSheetArgs::class.java.classLoader)
            var savedSearchId: Int
            if (bundle.containsKey("savedSearchId")) {
                // getInt returns 0 when the key is absent, so containsKey guards it and a missing
                // id throws.
                savedSearchId = bundle.getInt("savedSearchId")
            } else {
                throw IllegalArgumentException("Required argument \"savedSearchId\" is missing and does not have an android:defaultValue")
            }
            var currentName: kotlin.String
            if (bundle.containsKey("currentName")) {
                currentName = bundle.getString("currentName")?: throw java.lang.IllegalArgumentException("Argument \"currentName\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"currentName\" is missing and does not have an android:defaultValue")
            }
            return SSEditNameSheetArgs(savedSearchId, currentName)
        }
    }

}
