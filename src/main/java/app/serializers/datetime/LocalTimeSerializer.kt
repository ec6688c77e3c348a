/*
 * Stores a LocalTime as its ISO string from toString and rebuilds it with LocalTime.parse.
 */
package app.serializers.datetime

import kotlinx.datetime.LocalTime
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object LocalTimeSerializer : KSerializer<LocalTime> {
    /**
     * Declared as a primitive string, so formats emit a bare value rather than separate hour and
     * minute fields.
     */
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("kotlinx.datetime.LocalTime", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: LocalTime) =
        encoder.encodeString(value.toString())

    /**
     * Input must be in ISO time form, e.g. 12:30 or 12:30:15; any other text makes parse throw and
     * decoding fail.
     */
    override fun deserialize(decoder: Decoder): LocalTime =
        LocalTime.parse(decoder.decodeString())
}
