/*
 * Names the municipality and county an item lies in, each by numeric id and display name.
 */
package app.bid

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("se.talrorio.app.core.data.remote.rest.model.LocationDto")
data class LocationDto(
    val municipalityId: Int,
    val municipalityName: String,
    val countyId: Int,
    val countyName: String
)
