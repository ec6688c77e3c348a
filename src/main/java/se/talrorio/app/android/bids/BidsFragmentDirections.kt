/*
 * Builds navigation directions from the bids screen to the place-bid sheet, carrying the item id
 * as a bundle argument.
 */
package se.talrorio.app.android.bids

import se.talrorio.app.android.R
import androidx.navigation.NavDirections
import android.os.Bundle

abstract class BidsFragmentDirections private constructor() {
  companion object {
    fun actionToPlaceBidSheet(itemId: Int): NavDirections = ActionBidsFragmentToPlaceBidSheet(itemId)
  }

  private data class ActionBidsFragmentToPlaceBidSheet(
    val itemId: Int,
  ) : NavDirections {
    override val actionId: Int = R.id.action_bidsFragment_to_placeBidSheet

    override val arguments: Bundle
      get() = Bundle().apply {
        // The key is the argument name the destination reads; a new bundle is built on each
        // access.
        putInt("itemId", this@ActionBidsFragmentToPlaceBidSheet.itemId)
      }
  }
}
