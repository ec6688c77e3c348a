/*
 * Wraps one page of items of type T with the total count and that page's offset and limit.
 */
package app.bid

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("se.talrorio.app.core.data.remote.rest.model.PaginatedResponse")
data class PaginatedResponse<T>(
    val totalCount: Int,
    val offset: Int,
    val limit: Int,
    val items: List<T>
)
