package se.talrorio.app.android.item

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import se.talrorio.app.android.R

abstract class ItemPresets {
  companion object {

    /**
     * Each call returns a new directions object, bound to the matching navigation action id.
     */
    fun defaultPreset(): NavDirections = ActionOnlyNavDirections(R.id.action_itemDetailsFragment_to_itemPlaceBidSheet)
    fun compactPreset(): NavDirections = ActionOnlyNavDirections(R.id.action_itemDetailsFragment_to_bidHistorySheet)
    fun fullPreset(): NavDirections = ActionOnlyNavDirections(R.id.action_itemDetailsFragment_to_deleteMaxBidSheet)

  }
}
