/*
 * Pairs a required headline with a required description text as one serializable object.
 */
package app.bid

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("se.talrorio.app.core.data.remote.rest.model.TermsDto")
data class TermsDto(
    val headline: String,
    val description: String
)
