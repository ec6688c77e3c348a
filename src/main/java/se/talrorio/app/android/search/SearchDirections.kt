/*
 * Holds the navigation actions that lead away from the search screen: one to the text search
 * fragment and seven to bottom sheets for category, location, filter, sort, closed sort, closed
 * category and saving the search. Callers pass the returned NavDirections to a NavController.
 */
package se.talrorio.app.android.search

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import se.talrorio.app.android.R

/**
 * Never instantiated, because it only holds the companion; call its functions as
 * SearchDirections.actionOne() and so on.
 */
abstract class SearchDirections {

    companion object {
       /**
        * Each action only wraps its action id, so every call returns a new NavDirections and no
        * arguments are passed.
        */
       public fun actionOne(): NavDirections = ActionOnlyNavDirections(R.id.action_searchFragment_to_textSearchFragment)
       public fun actionTwo(): NavDirections = ActionOnlyNavDirections(R.id.action_searchFragment_to_categorySheet)
       public fun actionThree(): NavDirections = ActionOnlyNavDirections(R.id.action_searchFragment_to_locationSheet)
       public fun actionFour(): NavDirections = ActionOnlyNavDirections(R.id.action_searchFragment_to_filterSheet)
       public fun actionFive(): NavDirections = ActionOnlyNavDirections(R.id.action_searchFragment_to_sortSheet)
       /**
        * The closed sort and closed category actions have their own ids, separate from the sort
        * and category actions.
        */
       public fun actionSix(): NavDirections = ActionOnlyNavDirections(R.id.action_searchFragment_to_closedSortSheet)
       public fun actionSeven(): NavDirections = ActionOnlyNavDirections(R.id.action_searchFragment_to_closedCategorySheet)
       public fun actionEight(): NavDirections = ActionOnlyNavDirections(R.id.action_searchFragment_to_saveSearchSheet)
    }
}
