/*
 * Snapshot of app-wide UI state, replaced by copy on each change.
 */
package app

data class AppViewState(
  val userId: Int? = null,
  val darkMode: Boolean = false,
  val requiresUpdate: Boolean = false,
  val isSwitchingAccount: Boolean = false,
)
