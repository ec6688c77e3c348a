/*
 * Holds the two navigation arguments for an item details screen and rebuilds them from a Bundle,
 * with equals, hashCode and toString comparing and printing both fields.
 */
package app.gallery

import android.os.Bundle
import androidx.navigation.NavArgs

class ItemDetailsFragmentArgs(
    val itemId: Int,
    val itemUrlName: String?
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ItemDetailsFragmentArgs {
            // Sets the class loader before any read, so bundled values unmarshal with this class's
            // loader.
            bundle.setClassLoader(ItemDetailsFragmentArgs::class.java.classLoader)
            val itemId: Int
            if (bundle.containsKey("itemId")) {
                itemId = bundle.getInt("itemId")
            } else {
                // A missing key gives 0, so an explicit 0 looks the same as an absent id.
                itemId = 0
            }
            val itemUrlName: String?
            if (bundle.containsKey("itemUrlName")) {
                itemUrlName = bundle.getString("itemUrlName")
            } else {
                itemUrlName = null
            }
            return ItemDetailsFragmentArgs(itemId, itemUrlName)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ItemDetailsFragmentArgs) return false
        if (itemId != other.itemId) return false
        if (itemUrlName != other.itemUrlName) return false
        return true
    }

    override fun hashCode(): Int {
        var result = itemId
        // The null name adds 0. For example, itemId 2 with no name hashes to 31 * 2 + 0 = 62.
        result = 31 * result + (itemUrlName?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ItemDetailsFragmentArgs(itemId=$itemId, itemUrlName=$itemUrlName)"
    }
}
