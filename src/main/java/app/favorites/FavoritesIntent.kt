/*
 * Lists the user actions for the favorites screen, and each label is sent to analytics.
 */
package app.favorites

sealed class FavoritesIntent(val label: String) {
    data object Start : FavoritesIntent("Start")
    data object Stop : FavoritesIntent("Stop")
    data class DeleteFavorite(val id: Int) : FavoritesIntent("DeleteFavorite")
}
