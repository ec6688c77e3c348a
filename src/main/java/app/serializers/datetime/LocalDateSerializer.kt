package app.serializers.datetime

import B9.LocalDate
import I9.KSerializer
import K9.PrimitiveKind
import K9.PrimitiveSerialDescriptor
import K9.SerialDescriptor
import L9.Decoder
import L9.Encoder

/**
 * Stored as text, so a round trip depends on LocalDate.parse accepting toString's output.
 * Malformed input is left to parse to reject.
 */
object LocalDateSerializer : KSerializer<LocalDate> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("kotlinx.datetime.LocalDate", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: LocalDate) =
        encoder.encodeString(value.toString())

    override fun deserialize(decoder: Decoder): LocalDate =
        LocalDate.parse(decoder.decodeString())

}
