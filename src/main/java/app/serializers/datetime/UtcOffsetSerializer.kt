package app.serializers.datetime

import B9.UtcOffset
import I9.KSerializer
import K9.PrimitiveKind
import K9.PrimitiveSerialDescriptor
import K9.SerialDescriptor
import L9.Decoder
import L9.Encoder

/**
 * Stored as text, so a round trip depends on UtcOffset.parse accepting toString's output.
 * Malformed input is left to parse to reject.
 */
object UtcOffsetSerializer : KSerializer<UtcOffset> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("kotlinx.datetime.UtcOffset", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: UtcOffset) =
        encoder.encodeString(value.toString())

    override fun deserialize(decoder: Decoder): UtcOffset =
        UtcOffset.parse(decoder.decodeString())
}
