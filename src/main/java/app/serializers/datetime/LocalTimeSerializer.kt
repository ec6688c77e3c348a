package app.serializers.datetime

import B9.LocalTime
import I9.KSerializer
import K9.PrimitiveKind
import K9.PrimitiveSerialDescriptor
import K9.SerialDescriptor
import L9.Decoder
import L9.Encoder

/**
 * Stored as text, so a round trip depends on LocalTime.parse accepting toString's output.
 * Malformed input is left to parse to reject.
 */
object LocalTimeSerializer : KSerializer<LocalTime> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("kotlinx.datetime.LocalTime", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: LocalTime) =
        encoder.encodeString(value.toString())

    override fun deserialize(decoder: Decoder): LocalTime =
        LocalTime.parse(decoder.decodeString())
}
