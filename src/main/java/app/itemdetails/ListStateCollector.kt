/*
 * Each emitted ID list replaces pinnedItemIds. The current item and each moreFromVendor entry then
 * get isFavorite set from whether their id is in that list.
 */
package app.itemdetails

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class ListStateCollector(private val it: ItemDetailsViewModel) : FlowCollector<List<Int>> {
    override suspend fun emit(value: List<Int>) {
        replaceItems(value)
    }

    private suspend fun replaceItems(itemIds: List<Int>) {
        // Clearing first lets IDs missing from the new list drop their favorite flag.
        it.pinnedItemIds.clear()
        it.pinnedItemIds.addAll(itemIds)

        it.mutableState.update { state ->
            state.copy(
                isFavorite   = this.it.mutableState.value.id in this.it.pinnedItemIds,
                moreFromVendor  = state.moreFromVendor.map {
                    it.copy(isFavorite = it.id in this.it.pinnedItemIds)
                },
            )
        }
    }
}
