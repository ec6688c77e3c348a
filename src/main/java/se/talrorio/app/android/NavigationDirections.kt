/*
 * Builds the NavDirections for the app's global navigation actions. Each factory method in the
 * companion wraps its arguments in a private data class. That class's actionId names the action,
 * and its arguments getter packs the fields into a Bundle under fixed keys. Callers only ever
 * receive the NavDirections interface, so the concrete classes cannot be built or inspected
 * elsewhere. The private constructor means the outer class itself has no instances. The Bundle
 * keys must match the argument names the destinations read.
 */
package se.talrorio.app.android

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import se.talrorio.app.search.domain.SearchParameters
import java.io.Serializable

public class NavigationDirections private constructor() {
  public companion object factory {
    /**
     * Both values default to null, and putString still writes a null, so the "tab" and "subtab"
     * keys are always present in the Bundle even when unset.
     */
    public fun bidsGraphAction(tab: String? = null, subtab: String? = null): NavDirections =
        ActionGlobalBidsGraph(tab, subtab)

    /**
     * With no arguments given, the Bundle holds itemId 0 and a null itemUrlName.
     */
    public fun itemDetailsAction(itemId: Int = 0, itemUrlName: String? = null): NavDirections =
        ActionGlobalItemDetailsFragment(itemId, itemUrlName)

    /**
     * ActionOnlyNavDirections carries just the action id, so the destination receives an empty
     * argument Bundle.
     */
    public fun languageSelection(): NavDirections =
        ActionOnlyNavDirections(R.id.action_global_languageSheet)

    public fun loginSheetAction(
      header: String? = null,
      message: String? = null,
      dismissButton: String? = null,
    ): NavDirections = ActionGlobalLoginSheet(header, message, dismissButton)

    /**
     * firstTime has no default, unlike the other factories' parameters, so every caller must pass
     * it explicitly.
     */
    public fun onboarding(firstTime: Boolean): NavDirections =
        ActionGlobalOnboardingFragment(firstTime)

    public fun savedGraphAction(tab: String? = null, subtab: String? = null): NavDirections =
        ActionGlobalSavedGraph(tab, subtab)

    public fun searchAction(
      openTextSearch: Boolean = false,
      parameters: SearchParameters? = null,
      tab: String? = null,
    ): NavDirections = ActionGlobalSearchFragment(openTextSearch, parameters, tab)

    public fun verifyAccountSheetAction(message: String? = null): NavDirections =
        ActionGlobalVerifyAccountSheet(message)
  }

  private data class ActionGlobalBidsGraph(
    val tab: String?,
    val subtab: String?,
  ) : NavDirections {
    /**
     * The getter builds a new Bundle on every read, so changing a Bundle that was handed out does
     * not affect later reads.
     */
    override val arguments: Bundle
      get() = Bundle().apply {
      putString("tab", this@ActionGlobalBidsGraph.tab)
      putString("subtab", this@ActionGlobalBidsGraph.subtab)
    }

    override val actionId: Int = R.id.action_global_bids_graph
  }

  private data class ActionGlobalItemDetailsFragment(
    val itemId: Int,
    val itemUrlName: String?,
  ) : NavDirections {
    override val arguments: Bundle
      get() = Bundle().apply {
      putInt("itemId", this@ActionGlobalItemDetailsFragment.itemId)
      putString("itemUrlName", this@ActionGlobalItemDetailsFragment.itemUrlName)
    }

    override val actionId: Int = R.id.action_global_itemDetailsFragment
  }

  private data class ActionGlobalLoginSheet(
    val header: String?,
    val message: String?,
    val dismissButton: String?,
  ) : NavDirections {
    override val arguments: Bundle
      get() = Bundle().apply {
      putString("header", this@ActionGlobalLoginSheet.header)
      putString("message", this@ActionGlobalLoginSheet.message)
      putString("dismissButton", this@ActionGlobalLoginSheet.dismissButton)
    }

    override val actionId: Int = R.id.action_global_loginSheet
  }

  private data class ActionGlobalOnboardingFragment(
    val firstTime: Boolean,
  ) : NavDirections {
    override val arguments: Bundle
      get() = Bundle().apply {
      putBoolean("firstTime", this@ActionGlobalOnboardingFragment.firstTime)
    }

    override val actionId: Int = R.id.action_global_onboardingFragment
  }

  private data class ActionGlobalSavedGraph(
    val tab: String?,
    val subtab: String?,
  ) : NavDirections {
    override val arguments: Bundle
      get() = Bundle().apply {
      putString("tab", this@ActionGlobalSavedGraph.tab)
      putString("subtab", this@ActionGlobalSavedGraph.subtab)
    }

    override val actionId: Int = R.id.action_global_saved_graph
  }

  private data class ActionGlobalSearchFragment(
    val openTextSearch: Boolean,
    val parameters: SearchParameters?,
    val tab: String?,
  ) : NavDirections {
    override val arguments: Bundle
      get() = Bundle().apply {
      putBoolean("openTextSearch", this@ActionGlobalSearchFragment.openTextSearch)
      // The check runs on the SearchParameters class, not on the value, so the same branch is
      // taken on every read. Parcelable is tested first, so a type that implements both interfaces
      // is stored as Parcelable. If it implements neither, no "parameters" key is written at all.
      // A null parameters passes the nullable cast and is stored as null.
      if (Parcelable::class.java.isAssignableFrom(SearchParameters::class.java)) {
        putParcelable("parameters", this@ActionGlobalSearchFragment.parameters as Parcelable?)
      } else if (Serializable::class.java.isAssignableFrom(SearchParameters::class.java)) {
        putSerializable("parameters", this@ActionGlobalSearchFragment.parameters as Serializable?)
      }
      putString("tab", this@ActionGlobalSearchFragment.tab)
    }

    override val actionId: Int = R.id.action_global_searchFragment
  }

  private data class ActionGlobalVerifyAccountSheet(
    val message: String?,
  ) : NavDirections {
    override val arguments: Bundle
      get() = Bundle().apply {
      putString("message", this@ActionGlobalVerifyAccountSheet.message)
    }

    override val actionId: Int = R.id.action_global_verifyAccountSheet
  }
}
