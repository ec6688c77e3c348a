/*
 * Mirrors each emitted user into userIsLoggedIn and currentUser. It reloads the item only when the
 * id differs from the previous user's, with a null user counting as a null id.
 */
package app.itemdetails

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import app.model2.User

internal class ProfileStateCollector(private val it: ItemDetailsViewModel) : FlowCollector<User?> {
    override suspend fun emit(value: User?) {
        val isUserLoggedIn = value != null
        it.mutableState.update { it.copy(userIsLoggedIn = isUserLoggedIn) }
        val changed = it.currentUser?.id != value?.id
        it.currentUser = value
        if (changed) {
            it.reloadItem()
        }
    }
}
