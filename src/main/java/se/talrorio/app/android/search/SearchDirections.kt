package se.talrorio.app.android.search

import M2.a_2
import M2.j_2
import app.nav.ui.NavActions

abstract class SearchDirections {

    companion object {
       /**
        * Each action only wraps its NavActions id, so every call returns a new j_2 and no
        * arguments are passed.
        */
       public fun actionOne(): j_2 = a_2(NavActions.actionOne)
       public fun actionTwo(): j_2 = a_2(NavActions.actionTwo)
       public fun actionThree(): j_2 = a_2(NavActions.actionThree)
       public fun actionFour(): j_2 = a_2(NavActions.actionFour)
       public fun actionFive(): j_2 = a_2(NavActions.actionFive)
       public fun actionSix(): j_2 = a_2(NavActions.actionSix)
       public fun actionSeven(): j_2 = a_2(NavActions.actionSeven)
       public fun actionEight(): j_2 = a_2(NavActions.actionEight)
    }
}
