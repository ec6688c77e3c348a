/*
 * Rebuilds the place-bid sheet's navigation arguments from a Bundle, reading the Int stored under
 * "itemId" and using 0 when that key is absent.
 */
package app.bids.args

import android.os.Bundle
import androidx.navigation.NavArgs

public data class BidsPlaceBidSheetArgs(
    val itemId: Int
) : NavArgs {
    public companion object {
        @JvmStatic
        public fun fromBundle(bundle: Bundle): BidsPlaceBidSheetArgs {
            bundle.classLoader = BidsPlaceBidSheetArgs::class.java.classLoader
            val __itemId : Int
            if (bundle.containsKey("itemId")) {
                __itemId = bundle.getInt("itemId")
            } else {
                __itemId = 0
            }
            return BidsPlaceBidSheetArgs(__itemId)
        }
    }
}
